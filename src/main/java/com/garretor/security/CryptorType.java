/*
 * Algorithm selector for CryptoFactory, which returns null for DES.
 */
package com.garretor.security;

public enum CryptorType {
    NONE,
    DES,
    XXTEA,
    TEA,
	AES,
	RC4
}
