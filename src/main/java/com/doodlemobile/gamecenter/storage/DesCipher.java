/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding. Encryption turns UTF-8
 * text into cipher bytes, and ByteTextCodec turns those into text; decryption reverses both steps.
 * One static key, built at class load from a fixed string, serves both directions. Failures are
 * printed, and the public methods return an empty string instead of throwing.
 */
package com.doodlemobile.gamecenter.storage;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密.
 * 
 */
public final class DesCipher {
	/* 密钥. */
	private static Key key = createKey("DES_KEY_PLACEHOLDER");

	/**
	 * 加密.
	 * 
	 * @param str
	 *            被加密的字符串.
	 * @return 加密过生成的字符串.
	 */
	public static String encrypt(String str) {
		String retValue = "";

		try {
			/* UTF8. */
			byte[] result = encryptBytes(str.getBytes("UTF8"));
			retValue = new String(ByteTextCodec.encode(result));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * 加密.
	 * 
	 * @param data
	 *            被加密的二进制.
	 * @return 加密过后的二进制.
	 */
	private static byte[] encryptBytes(byte[] data) {
		byte[] retValue = null;

		try {
			// A new Cipher is created on each call; any failure leaves retValue null.
			Cipher encrypter = Cipher.getInstance("DES/ECB/PKCS5Padding");
			encrypter.init(Cipher.ENCRYPT_MODE, key);
			retValue = encrypter.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * 解密.
	 * 
	 * @param str
	 *            解密的字符串.
	 * @return 解密生成的字符串.
	 */
	public static String decrypt(String str) {
		String retValue = "";

		try {
			byte[] bytes = ByteTextCodec.decode(str);
			/* UTF8. */
			retValue = new String(decryptBytes(bytes), "UTF8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * 解密.
	 * 
	 * @param data
	 *            被解密的二进制.
	 * @return 解密过后的二进制.
	 */
	private static byte[] decryptBytes(byte[] data) {
		byte[] retValue = null;

		try {
			Cipher decrypter = Cipher.getInstance("DES/ECB/PKCS5Padding");
			decrypter.init(Cipher.DECRYPT_MODE, key);
			retValue = decrypter.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * 创建密钥.
	 * 
	 * @param key
	 *            密钥.
	 * @return 加密用密钥.
	 */
	private static Key createKey(String key) {
		Key deskey = null;
		/* 加密算法. */
		String algorithm = "DES";
		byte[] arrkey8 = null;

		try {
			byte[] arrkey = key.getBytes();
			// DES_KEY_LEN is 8, so only the first 8 bytes of the key, in the platform default
			// charset, are used. For example, a 5-byte key fills positions 0 to 4 and leaves 5 to
			// 7 as zero.
			arrkey8 = new byte[DESKeySpec.DES_KEY_LEN];

			/* 取前8个字节, 不足部分补0. */
			for (int i = 0; i < arrkey.length && i < arrkey8.length; i++) {
				arrkey8[i] = arrkey[i];
			}

			deskey = new SecretKeySpec(arrkey8, algorithm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return deskey;
	}
}
