/*
 * X509TrustManager that logs each check's auth type under the tag "blueware" and passes server
 * chains to the platform's default X509 trust manager. TlsSocketFactory installs it in its TLS
 * context.
 */
package com.blueware.agent.android.core;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that logs the auth type of each check and validates
 * server certificate chains against the platform's default trust store.
 */

class LoggingTrustManager implements X509TrustManager {

    final TlsSocketFactory owner;

    final HttpClientFactory clientFactory;


    LoggingTrustManager(final TlsSocketFactory owner, HttpClientFactory mClientFactory) {
        this.owner = owner;
        this.clientFactory = mClientFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        Log.i("blueware", authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain,
                                   String authType) throws CertificateException {

        Log.i("blueware", authType);

        // delegate the chain check to the default X509 trust manager
        try {
            // A new factory is built on every check; initialising it with a null KeyStore loads
            // the platform's default trust store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    // Only the first X509TrustManager is consulted; if it rejects the chain, its
                    // CertificateException reaches the TLS handshake.
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Setup failures are wrapped so callers see only CertificateException, as the
            // interface declares.
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        // Reached only when the default factory returns no X509TrustManager, so the chain is
        // rejected.
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
