/*
 * Back button of DetectFailCallback's connection-error dialog for code 1006. It finishes
 * Aty_FaceDetect with result 106 and, unlike ExitOnCancelListener, logs no analytics event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class BackToFinishListener implements DialogInterface.OnClickListener {
	private DetectFailCallback failCallback;
	BackToFinishListener(DetectFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.detectActivity.setResult(106);
		failCallback.detectActivity.finish();
	}

}
