/*
 * Contract for locking bytes with a key, failing with EncryptException.
 */
package com.garretor.security;

import com.garretor.security.exception.EncryptException;

public interface IEncrypt {
	public byte[] encrypt(byte[] unlocked, byte[] key)
            throws EncryptException;
}
