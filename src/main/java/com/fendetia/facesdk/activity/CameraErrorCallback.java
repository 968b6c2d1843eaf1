/*
 * Reports a camera failure from FaceRegistView. It shows a non-cancelable dialog with one confirm
 * button, whose CameraErrorOkListener finishes the activity.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.view.FaceRegistView;

final class CameraErrorCallback implements FaceRegistView.ICameraError{
	Aty_BaseFaceDetect activity;

	CameraErrorCallback(Aty_BaseFaceDetect thisObj) {
		this.activity = thisObj;
	}

	@Override
	public final void cameraError() {
		// Checks that the static sInstance, rather than the activity field, is not finishing
		// before building the dialog.
		if(!Aty_BaseFaceDetect.sInstance.isFinishing()){
			new AlertDialog.Builder(activity)
					.setMessage(MResource.getIdByName(activity, "string",
							"superid_tips_cameraerrortips"))
					.setCancelable(false)
					.setPositiveButton(
							MResource.getIdByName(activity, "string",
									"superid_action_sure"), new CameraErrorOkListener(this))
					.show();
		}
	}

}
