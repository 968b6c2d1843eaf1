/*
 * Runs 500 ms after a 1005 failure that needs no user change. Unless the activity is finishing, it
 * hides mViewContain, makes this phone current, re-enables the login widgets and restarts
 * detection.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class RetryDetectRunnable implements Runnable {
    private LoginFailCallback parent;
	private final String phone;

	RetryDetectRunnable(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void run() {
		if (parent.detect.isFinishing()) {
			return;
		}
		parent.detect.mViewContain.setVisibility(View.GONE);
		parent.detect.currentPhone = phone;
		parent.detect.mLoginView.wigetEnable();
		parent.detect.faceDetection();
    }
}
