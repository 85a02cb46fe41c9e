package com.pellato.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the login name and the passwords the server expects: the key is the first 8
 * bytes (UTF-8) of the key the caller gives, DES/ECB/PKCS5Padding, the result as hex text.
 */
public class DesUtils {
	private Cipher encryptCipher;

	public DesUtils(String strKey) throws UnsupportedEncodingException {
		byte[] key = new byte[8];
		byte[] given = strKey.getBytes("UTF-8");
		System.arraycopy(given, 0, key, 0, Math.min(key.length, given.length));
		try {
			encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String strIn) throws UnsupportedEncodingException {
		byte[] data;
		try {
			data = encryptCipher.doFinal(strIn.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			hex.append(String.format("%02x", data[i] & 0xff));
		}
		return hex.toString();
	}
}
