/*
 * Adapts VCrypto's AES routines to the IEncrypt and IDecrypt contracts. Both directions pass the
 * key through CryptoUtil.makePassword rather than using it directly, so encrypt and decrypt stay
 * matched only while both apply that same step.
 */
package com.garretor.security.crypto;

import com.garretor.security.IDecrypt;
import com.garretor.security.IEncrypt;
import com.garretor.security.VCrypto;
import com.garretor.security.exception.DecryptException;
import com.garretor.security.exception.EncryptException;
import com.garretor.security.utils.CryptoUtil;

public class AESCryptographer implements IEncrypt, IDecrypt {
	@Override
	public byte[] encrypt(byte[] unlocked, byte[] key)
			throws EncryptException {
		return VCrypto.EncryptWithAES(unlocked, 
				CryptoUtil.makePassword(key));
	}
	
	@Override
	public byte[] decrypt(byte[] locked, byte[] key)
			throws DecryptException {
		return VCrypto.DecryptWithAES(locked, 
				CryptoUtil.makePassword(key));
	}
}
