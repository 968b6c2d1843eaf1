/*
 * Implements both contracts by returning the input array itself and ignoring the key, just as
 * NONECryptographer does; CryptoFactory never creates this class.
 */
package com.garretor.security.crypto;

import com.garretor.security.IDecrypt;
import com.garretor.security.IEncrypt;
import com.garretor.security.exception.DecryptException;
import com.garretor.security.exception.EncryptException;

public class DESCryptographer implements IEncrypt, IDecrypt {

    @Override
    public byte[] encrypt(byte[] unlocked, byte[] key) throws EncryptException {
        return unlocked;
    }

    @Override
    public byte[] decrypt(byte[] locked, byte[] key) throws DecryptException {
        return locked;
    }
}
