/*
 * Posted 500 ms after LoginFailCallback finds the retry count at 2; calls
 * Aty_FaceDetect.retryLogin for the same phone.
 */
package com.fendetia.facesdk.activity;

final class RetryLoginRunnable implements Runnable {
    private LoginFailCallback parent;
	private final String phone;

	RetryLoginRunnable(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void run() {
		Aty_FaceDetect.retryLogin(parent.detect, phone);
    }
}
