package com.garretor.security.crypto;

import com.garretor.security.exception.DecryptException;
import com.garretor.security.utils.CryptoUtil;

import java.util.Arrays;

/**
 * XXTEA (corrected block TEA, Wheeler and Needham) over the whole message as one block of 32-bit words.
 * The data is zero-padded to whole words and a last word holds its length, so the block has at least
 * two words.
 */
public class XxteaCryptor {
	private static final int DELTA = 0x9e3779b9;

	public static byte[] encrypt(byte[] data, byte[] key) {
		int words = Math.max(1, (data.length + 3) >> 2);
		int[] v = CryptoUtil.toIntArray(Arrays.copyOf(data, (words + 1) << 2));
		v[words] = data.length;
		int[] k = CryptoUtil.toIntArray(key);
		int n = v.length, rounds = 6 + 52 / n, sum = 0, z = v[n - 1], y, e, p;
		while (rounds-- > 0) {
			sum += DELTA;
			e = (sum >>> 2) & 3;
			for (p = 0; p < n - 1; p++) {
				y = v[p + 1];
				z = v[p] += mx(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n - 1] += mx(sum, y, z, p, e, k);
		}
		return CryptoUtil.toByteArray(v);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws DecryptException {
		if (data.length < 8 || data.length % 4 != 0) {
			throw new DecryptException();
		}
		int[] v = CryptoUtil.toIntArray(data);
		int[] k = CryptoUtil.toIntArray(key);
		int n = v.length, rounds = 6 + 52 / n, sum = rounds * DELTA, y = v[0], z, e, p;
		while (rounds-- > 0) {
			e = (sum >>> 2) & 3;
			for (p = n - 1; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			z = v[n - 1];
			y = v[0] -= mx(sum, y, z, p, e, k);
			sum -= DELTA;
		}
		int length = v[n - 1];
		if (length < 0 || length > (n - 1) << 2) {
			throw new DecryptException();
		}
		return Arrays.copyOf(CryptoUtil.toByteArray(v), length);
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
	}
}
