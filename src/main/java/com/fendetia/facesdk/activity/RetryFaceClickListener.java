/*
 * Button of the missing-face dialog for error 1020: logs event 306, hides mViewContain, re-enables
 * the login view widgets and starts face detection again.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class RetryFaceClickListener implements DialogInterface.OnClickListener {
    private LoginFailCallback parent;

	RetryFaceClickListener(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		parent.detect.mEAnalytics.addEvent("306");
		parent.detect.mViewContain.setVisibility(View.GONE);
		parent.detect.mLoginView.wigetEnable();
		parent.detect.faceDetection();
    }
}
