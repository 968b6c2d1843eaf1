/*
 * Delegates to XxteaCryptor after passing the key through CryptoUtil.makePassword in both
 * directions. The synchronized methods serialise calls on a single instance only, and each
 * CryptoFactory call yields a new instance.
 */
package com.garretor.security.crypto;

import com.garretor.security.IDecrypt;
import com.garretor.security.IEncrypt;
import com.garretor.security.exception.DecryptException;
import com.garretor.security.exception.EncryptException;
import com.garretor.security.utils.CryptoUtil;

public class XXTEACryptographer implements IEncrypt, IDecrypt {
	@Override
	public synchronized byte[] encrypt(byte[] unlocked, byte[] key)
			throws EncryptException {
		return XxteaCryptor.encrypt(unlocked, CryptoUtil.makePassword(key));
	}

	@Override
	public synchronized byte[] decrypt(byte[] locked, byte[] key)
			throws DecryptException {
		return XxteaCryptor.decrypt(locked, CryptoUtil.makePassword(key));
	}
}
