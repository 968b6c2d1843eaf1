/*
 * Back button of DetectFailCallback's default error dialog. It logs analytics event 304 and
 * finishes Aty_FaceDetect with result 106, the same code BackToFinishListener returns.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

/**
 * Back button is pressed.
 */
final class ExitOnCancelListener implements DialogInterface.OnClickListener {
	private DetectFailCallback failCallback;
	ExitOnCancelListener(DetectFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.detectActivity.mEAnalytics.addEvent("304");
		failCallback.detectActivity.setResult(106);
		failCallback.detectActivity.finish();
	}

}
