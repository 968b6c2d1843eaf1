package com.garretor.security.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {

	/**
	 * Turns a key of any length into the 16-byte (128-bit) key that AES, TEA and XXTEA take: its MD5 digest.
	 */
	public static byte[] makePassword(byte[] key) {
		try {
			return MessageDigest.getInstance("MD5").digest(key);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Big-endian 32-bit words of data, whose length is a multiple of 4.
	 */
	public static int[] toIntArray(byte[] data) {
		int[] result = new int[data.length >> 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (data[i << 2] & 0xff) << 24 | (data[(i << 2) + 1] & 0xff) << 16
					| (data[(i << 2) + 2] & 0xff) << 8 | (data[(i << 2) + 3] & 0xff);
		}
		return result;
	}

	public static byte[] toByteArray(int[] data) {
		byte[] result = new byte[data.length << 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) (data[i >> 2] >>> (24 - ((i & 3) << 3)));
		}
		return result;
	}
}
