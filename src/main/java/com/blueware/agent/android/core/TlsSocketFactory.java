/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext using a
 * LoggingTrustManager, not from the trust store passed to the superclass. Sockets layered over an
 * existing connection are checked against the inherited hostname verifier before they are
 * returned.
 */
package com.blueware.agent.android.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory that creates its sockets from a TLS context
 * using a LoggingTrustManager.
 */
public class  TlsSocketFactory extends SSLSocketFactory {
    final HttpClientFactory factory;

    /**
     * Initialised after super() but before the constructor body; getInstance can throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(HttpClientFactory factory,KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.factory = factory;
        final LoggingTrustManager trustManager = new LoggingTrustManager(this,factory);
        // Null key managers mean no client certificate is offered; a null SecureRandom makes the
        // context use its default source.
        sslContext.init(null, new TrustManager[] { trustManager }, null);
    }

    @Override
    public Socket createSocket( ) throws IOException {

        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {

        Socket socket2 = sslContext.getSocketFactory().createSocket(socket, host, port,autoClose);

        // Checks the host against the server certificate and throws an IOException on mismatch, so
        // the socket is returned only after it passes.
        getHostnameVerifier().verify(host, (SSLSocket) socket2);

        return socket2;

    }


}
