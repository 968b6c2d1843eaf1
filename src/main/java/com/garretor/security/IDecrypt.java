/*
 * Contract for restoring bytes with a key, failing with DecryptException.
 */
package com.garretor.security;

import com.garretor.security.exception.DecryptException;

public interface IDecrypt {
	public byte[] decrypt(byte[] locked, byte[] key)
            throws DecryptException;
}
