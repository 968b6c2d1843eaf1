/*
 * Runs 500 ms after a 1005 failure while sIsPhoneNull is false: unless the activity is finishing,
 * it hides mViewContain, re-enables the login widgets and restarts face detection.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class RescanRunnable implements Runnable {
    private LoginFailCallback parent;

	RescanRunnable(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void run() {
		if (parent.detect.isFinishing()) {
			return;
		}
		parent.detect.mViewContain.setVisibility(View.GONE);
		parent.detect.mLoginView.wigetEnable();
		parent.detect.faceDetection();
    }
}
