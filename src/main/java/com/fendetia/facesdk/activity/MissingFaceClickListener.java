/*
 * Button of the missing-face dialog for error 1012: logs event 306, hides mViewContain, re-enables
 * the login view widgets and restarts face detection.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class MissingFaceClickListener implements DialogInterface.OnClickListener {
    private LoginFailCallback parent;

	MissingFaceClickListener(LoginFailCallback parent) {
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
