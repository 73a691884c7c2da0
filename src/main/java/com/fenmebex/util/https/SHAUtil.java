/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the digest as 40 lowercase hex
 * characters, or an empty string if hashing throws.
 */
package com.fenmebex.util.https;

import java.security.MessageDigest;

public class SHAUtil {

	/** SHA-1 of the UTF-8 bytes, as lowercase hex. */
	public static String shaEncode(String inStr) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(inStr.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
