/*
 * Encrypts and decrypts whole byte arrays with the platform RC4 Cipher, using the key bytes
 * directly rather than through CryptoUtil.makePassword. Each call creates and initialises its own
 * Cipher, so instances hold no state and calls do not interfere.
 */
package com.garretor.security.crypto;

import com.garretor.security.IDecrypt;
import com.garretor.security.IEncrypt;
import com.garretor.security.exception.DecryptException;
import com.garretor.security.exception.EncryptException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4Cryptographer implements IEncrypt, IDecrypt{
	
	@Override
	public byte[] decrypt(byte[] locked, byte[] key) throws DecryptException {
		byte[] result;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "RC4");
			Cipher cipher=Cipher.getInstance("RC4");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			result=cipher.doFinal(locked);
		} catch (Exception e) {
			// No cause is attached, so callers only learn that decryption failed, for example on a
			// null or empty key.
			throw new DecryptException();
		}
		return result;
	}

	@Override
	public byte[] encrypt(byte[] unlocked, byte[] key) throws EncryptException {
		byte[] result;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "RC4");
			Cipher cipher=Cipher.getInstance("RC4");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result=cipher.doFinal(unlocked);
		} catch (Exception e) {
			throw new EncryptException();
		}
		return result;
		
	}
	

}
