/*
 * Checked exception signalling a failed encryption, optionally wrapping its cause.
 */
package com.garretor.security.exception;

public class EncryptException extends Exception {

	public EncryptException() {
	}

	public EncryptException(Throwable cause) {
		super(cause);
	}
}
