/*
 * Checks the encryptor and decryptor CryptoFactory gives for each type. Every listed type returns
 * the data with the same key, DES has no encryptor, and RC4 output depends on the key.
 */
package com.garretor.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CryptoFactoryTest {
    /**
     * Mixes ASCII with multi-byte UTF-8 characters for 27 bytes, a length that fills no whole 8-
     * or 16-byte block.
     */
    private static final byte[] DATA = "HollyShow 直播 0123456789".getBytes(StandardCharsets.UTF_8);
    private static final byte[] KEY = "secret".getBytes(StandardCharsets.UTF_8);

    @Test
    public void everyCryptographerGivesTheDataBackWithTheSameKey() throws Exception {
        for (CryptorType type : new CryptorType[] {CryptorType.NONE, CryptorType.XXTEA, CryptorType.TEA, CryptorType.AES, CryptorType.RC4}) {
            byte[] locked = CryptoFactory.getEncryptor(type).encrypt(DATA, KEY);
            // NONE may give the data back unchanged, so only the other types must alter it.
            if (type != CryptorType.NONE) {
                assertFalse(type.name(), Arrays.equals(DATA, locked));
            }
            assertArrayEquals(type.name(), DATA, CryptoFactory.getDecryptor(type).decrypt(locked, KEY));
        }
        // The factory gives null for DES.
        assertNull(CryptoFactory.getEncryptor(CryptorType.DES));
    }

    @Test
    public void rc4DependsOnTheKey() throws Exception {
        byte[] locked = CryptoFactory.getEncryptor(CryptorType.RC4).encrypt(DATA, KEY);
        byte[] other = CryptoFactory.getEncryptor(CryptorType.RC4).encrypt(DATA, "other".getBytes(StandardCharsets.UTF_8));
        assertFalse(Arrays.equals(locked, other));
        // Decrypting with a different key must not yield the plain data.
        assertFalse(Arrays.equals(DATA, CryptoFactory.getDecryptor(CryptorType.RC4).decrypt(locked, "other".getBytes(StandardCharsets.UTF_8))));
    }
}
