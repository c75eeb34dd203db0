package com.doodlemobile.gamecenter.storage;

import android.util.Base64;

/**
 * Text codec (Base64) of the DES ciphertext.
 * 
 */
public final class ByteTextCodec {
	/**
	 * Encodes.
	 * 
	 * @param data
	 *            the bytes.
	 * @return the Base64 text's bytes.
	 */
	public static byte[] encode(byte[] data) {
		// NO_WRAP keeps the text on one line. DEFAULT decoding accepts text with or without line
		// breaks.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * Decodes.
	 * 
	 * @param text
	 *            Base64 text.
	 * @return the bytes.
	 */
	public static byte[] decode(String text) {
		// Text that is not valid Base64 throws IllegalArgumentException.
		return Base64.decode(text, Base64.DEFAULT);
	}
}
