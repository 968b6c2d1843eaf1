/*
 * Wraps an InputStream so its bytes are RC4-transformed as they are read, with one method set up
 * for encryption and one for decryption. Each call builds its own Cipher, so returned streams
 * share no state.
 */
package com.garretor.encrypt;

import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: RC4加密和解密辅助类
 */
public class RC4Helper {


    public static InputStream encryptRC4(InputStream in, byte[] password)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        // A null or empty key array makes SecretKeySpec throw IllegalArgumentException before any
        // stream is built.
        Key key = new SecretKeySpec(password, "RC4");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new CipherInputStream(in, cipher);
    }

    public static InputStream decryptRC4(InputStream in, byte[] deskey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        Key key = new SecretKeySpec(deskey, "RC4");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new CipherInputStream(in, cipher);
    }




}
