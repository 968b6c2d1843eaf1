/*
 * Checked exception signalling a failed decryption, optionally wrapping its cause.
 */
package com.garretor.security.exception;

public class DecryptException extends Exception {

	public DecryptException() {
	}

	public DecryptException(Throwable cause) {
		super(cause);
	}
}
