/*
 * Runs 800 ms after a 1005 failure whose data asks for a change of user. It makes this phone
 * current, re-enables the login widgets and calls Aty_FaceDetect.detectAgain.
 */
package com.fendetia.facesdk.activity;

final class RelogonRunnable implements Runnable {
    private LoginFailCallback parent;
	private final String phone;

	RelogonRunnable(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void run() {
		// Skips all work when the activity began finishing during the delay.
		if (parent.detect.isFinishing()) {
			return;
		}
		parent.detect.currentPhone = phone;
		parent.detect.mLoginView.wigetEnable();
		Aty_FaceDetect.detectAgain(parent.detect, phone);
    }
}
