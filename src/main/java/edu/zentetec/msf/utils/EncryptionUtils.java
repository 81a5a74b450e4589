/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as fixed-width lowercase hex.
 */
package edu.zentetec.msf.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptionUtils {

	private EncryptionUtils() {}

	/**
	 * The MD5 digest of the text as 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// The signum 1 reads the digest as positive, and %032x pads with zeros, so a digest
			// starting with byte 0x0a still starts with "0a".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these branches are not
			// expected to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
