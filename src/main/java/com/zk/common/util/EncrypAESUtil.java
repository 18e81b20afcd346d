package com.zk.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the values a deployment stores encrypted in its settings: AES with this project's own
 * key, Base64 text.
 */
public class EncrypAESUtil {

	/**
	 * The key must be 16, 24 or 32 bytes (AES-128, 192 or 256), or init throws
	 * InvalidKeyException.
	 */
	private static final byte[] KEY = "zk-common-aeskey".getBytes(StandardCharsets.US_ASCII);

	public static String decryptToString(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Bad Base64 throws IllegalArgumentException from the decoder, outside the catch. A
			// null content throws NullPointerException.
			return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("decrypt failed", e);
		}
	}
}
