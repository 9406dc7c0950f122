package com.obvizo.v2.core.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of texts: MD5 for request signatures and cache file names, SHA-1 for the device id.
 */
public class CryptoHelper {

	private static final String TAG = "CryptoHelper";

	/**
	 * MD5 of the UTF-8 bytes of the text, as upper-case hexadecimal (callers lower-case it where
	 * the server wants that). Returns an empty string if the digest is not available.
	 */
	public static String md5(String text) {
		return digest("MD5", text).toUpperCase();
	}

	/**
	 * MD5 of the UTF-8 bytes of the text, as lower-case hexadecimal.
	 */
	public static String toMD5(String text) {
		return digest("MD5", text);
	}

	/**
	 * SHA-1 of the UTF-8 bytes of the text, as lower-case hexadecimal.
	 */
	public static String toSHA1(String text) {
		return digest("SHA-1", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			byte[] hash = messageDigest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16));
				hex.append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			GBLog.e(TAG, "Digest " + algorithm + " not available", e);
			return "";
		}
	}
}
