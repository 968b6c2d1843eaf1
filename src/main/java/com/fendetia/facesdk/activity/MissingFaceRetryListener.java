/*
 * Button of the missing-face dialog. It logs analytics event 306, hides mViewContain and calls
 * faceDetection again, restarting detection on the same Aty_FaceDetect instead of finishing it.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class MissingFaceRetryListener implements DialogInterface.OnClickListener {
	private DetectFailCallback failCallback;
	MissingFaceRetryListener(DetectFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.detectActivity.mEAnalytics.addEvent("306");
		failCallback.detectActivity.mViewContain.setVisibility(View.GONE);
		failCallback.detectActivity.faceDetection();
	}

}
