/*
 * Encrypts and decrypts byte arrays, either with AES in CBC mode through the platform Cipher or
 * with a TEA loop written out here. Each Encrypt method's output is the matching Decrypt method's
 * input. AES failures are wrapped in EncryptException or DecryptException, and TEA decryption
 * throws DecryptException for a bad length or bad padding.
 */
package com.garretor.security;

import com.garretor.security.exception.DecryptException;
import com.garretor.security.exception.EncryptException;
import com.garretor.security.utils.CryptoUtil;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block ciphers over byte arrays; keys are 16 bytes (see CryptoUtil.makePassword).
 */
public class VCrypto {
	private static final String AES = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	/**
	 * TEA's round constant. The int sums wrap modulo 2^32, as the algorithm expects.
	 */
	private static final int TEA_DELTA = 0x9e3779b9;

	/**
	 * AES-CBC with PKCS#5 padding; the output is a random 16-byte IV followed by the cipher text.
	 */
	public static byte[] EncryptWithAES(byte[] data, byte[] key) throws EncryptException {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh IV on each call means the same data and key encrypt to different output each
			// time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(AES);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] locked = cipher.doFinal(data);
			// copyOf extends the IV with zeros to the full length, and the cipher text then fills
			// the space after the IV.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + locked.length);
			System.arraycopy(locked, 0, result, IV_LENGTH, locked.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new EncryptException(e);
		}
	}

	public static byte[] DecryptWithAES(byte[] data, byte[] key) throws DecryptException {
		// A wrong key or damaged data usually shows up as a padding failure in doFinal, which is
		// wrapped as DecryptException.
		if (data.length < IV_LENGTH) {
			throw new DecryptException();
		}
		try {
			Cipher cipher = Cipher.getInstance(AES);
			// The first 16 bytes are the IV. The rest is decrypted through an offset, without
			// copying.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			throw new DecryptException(e);
		}
	}

	/**
	 * TEA (Wheeler and Needham, 32 cycles) on each 8-byte block, after PKCS#7 padding to a whole number of
	 * blocks.
	 */
	public static byte[] EncryptWithTEA(byte[] data, byte[] key) throws EncryptException {
		// pad is between 1 and 8, never 0. A 16-byte input gets a whole extra block of eight 8s,
		// and a 13-byte input gets three 3s.
		int pad = 8 - data.length % 8;
		byte[] padded = Arrays.copyOf(data, data.length + pad);
		Arrays.fill(padded, data.length, padded.length, (byte) pad);
		int[] v = CryptoUtil.toIntArray(padded);
		int[] k = CryptoUtil.toIntArray(key);
		// v is read in pairs, one pair for each 8-byte block.
		for (int i = 0; i < v.length; i += 2) {
			int v0 = v[i], v1 = v[i + 1], sum = 0;
			for (int n = 0; n < 32; n++) {
				sum += TEA_DELTA;
				v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
			}
			v[i] = v0;
			v[i + 1] = v1;
		}
		return CryptoUtil.toByteArray(v);
	}

	public static byte[] DecryptWithTEA(byte[] data, byte[] key) throws DecryptException {
		if (data.length == 0 || data.length % 8 != 0) {
			throw new DecryptException();
		}
		int[] v = CryptoUtil.toIntArray(data);
		int[] k = CryptoUtil.toIntArray(key);
		for (int i = 0; i < v.length; i += 2) {
			// Decryption starts from the sum after 32 additions (TEA_DELTA shifted left by 5) and
			// undoes the rounds in reverse order.
			int v0 = v[i], v1 = v[i + 1], sum = TEA_DELTA << 5;
			for (int n = 0; n < 32; n++) {
				v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
				v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				sum -= TEA_DELTA;
			}
			v[i] = v0;
			v[i + 1] = v1;
		}
		byte[] padded = CryptoUtil.toByteArray(v);
		// The last byte holds the pad count. As a signed byte, any value over 127 reads as
		// negative and fails the range check.
		int pad = padded[padded.length - 1];
		if (pad < 1 || pad > 8) {
			throw new DecryptException();
		}
		// Every pad byte must equal the count, so an ending of 03 03 03 strips three bytes. A
		// wrong key usually fails these checks.
		for (int i = padded.length - pad; i < padded.length; i++) {
			if (padded[i] != pad) {
				throw new DecryptException();
			}
		}
		return Arrays.copyOf(padded, padded.length - pad);
	}
}
