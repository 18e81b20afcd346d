package com.zk.common.util;

public class MD5 {

	/**
	 * Decrypts a setting stored encrypted (e.g. system.installDate) with the settings' own
	 * encoding, the one EncrypAESUtil reads.
	 */
	public static String decrypt(String content) {
		// This is reversible AES decryption; nothing here hashes.
		return EncrypAESUtil.decryptToString(content);
	}
}
