/*
 * Confirm button of the camera-error dialog. It finishes the activity held by CameraErrorCallback,
 * without setting a result code or logging an event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CameraErrorOkListener implements DialogInterface.OnClickListener {
	private CameraErrorCallback cameraErrorCallback;
	CameraErrorOkListener(CameraErrorCallback cameraErrorCallback) {
		this.cameraErrorCallback = cameraErrorCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		cameraErrorCallback.activity.finish();
	}

}
