/*
 * Maps a CryptorType to a new cryptographer, with one method for the encrypting side and one for
 * the decrypting side. Each supported type is served by one class that implements both interfaces,
 * so both switches pick the same class for a given type. A null type is rejected with
 * IllegalArgumentException. A type without a case returns null, which callers must check.
 */
package com.garretor.security;

import com.garretor.security.crypto.AESCryptographer;
import com.garretor.security.crypto.NONECryptographer;
import com.garretor.security.crypto.RC4Cryptographer;
import com.garretor.security.crypto.TEACryptographer;
import com.garretor.security.crypto.XXTEACryptographer;

public class CryptoFactory {
	public static IEncrypt getEncryptor(CryptorType type) {
		if (type == null) {
			String e_message = "Encryptor type cannot be null.";
			throw new IllegalArgumentException(e_message);
		}
		
		// DES has no implementation here and yields null
		IEncrypt result = null;
        // Every call builds a new instance, so callers never share a cryptographer object.
        switch (type) {
	        case NONE:
	            result = new NONECryptographer();
	            break;
	        case XXTEA:
	            result = new XXTEACryptographer();
	            break;
	        case TEA:
	            result = new TEACryptographer();
	            break;
	        case AES:
	            result = new AESCryptographer();
	            break;
	        case RC4:
	            result = new RC4Cryptographer();
	            break;
        }
        return result;
	}
	
	public static IDecrypt getDecryptor(CryptorType type) {
		if (type == null) {
			String e_message = "Decryptor type cannot be null.";
			throw new IllegalArgumentException(e_message);
		}
		
		// DES has no implementation here and yields null
		IDecrypt result = null;
		switch (type) {
			case NONE:
			    result = new NONECryptographer();
	            break;
	        case XXTEA:
	            result = new XXTEACryptographer();
	            break;
			case TEA:
			    result = new TEACryptographer();
			    break;
			case AES:
			    result = new AESCryptographer();
			    break;
			case RC4:
			result = new RC4Cryptographer();
			break;
		}
		return result;
	}
}
