/*
 * Checks that RC4Helper's stream methods round-trip. Encrypting with a key changes the bytes, and
 * decrypting with the same key gives the input back.
 */
package com.garretor.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class RC4HelperTest {
    @Test
    public void aStreamEncryptedThenDecryptedWithTheSameKeyComesBack() throws Exception {
        byte[] data = "a video file's bytes".getBytes(StandardCharsets.UTF_8);
        byte[] key = "rc4key".getBytes(StandardCharsets.UTF_8);
        byte[] locked = read(RC4Helper.encryptRC4(new ByteArrayInputStream(data), key));
        // Without this check, returning the input unchanged would pass the round trip.
        assertFalse(Arrays.equals(data, locked));
        assertArrayEquals(data, read(RC4Helper.decryptRC4(new ByteArrayInputStream(locked), key)));
    }

    /**
     * Drains the stream one byte at a time until read gives -1.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
