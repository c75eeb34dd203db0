package com.doodlemobile.gamecenter.storage;

import java.security.MessageDigest;

/**
 * Cache file names made from image links.
 * 
 */
public final class KeyEncoder {
	/**
	 * Encodes a link.
	 * 
	 * @param data
	 *            the link's bytes.
	 * @return the MD5 digest as hex text, safe as a file name.
	 */
	public static byte[] encode(byte[] data) {
		StringBuilder name = new StringBuilder();

		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Masking keeps each byte in 0 to 255, so -1 prints "ff"; the 16 digest bytes give
				// 32 characters.
				name.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return name.toString().getBytes();
	}
}
