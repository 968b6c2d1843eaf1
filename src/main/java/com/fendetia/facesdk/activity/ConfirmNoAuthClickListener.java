/*
 * Confirm button of the no-permission dialog for error 1009: sets the activity's mAction to 2,
 * then restarts detection for the same phone through Aty_FaceDetect.startDetect.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ConfirmNoAuthClickListener implements  DialogInterface.OnClickListener {
    private LoginFailCallback parent;
	private final String phone;

	ConfirmNoAuthClickListener(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		parent.detect.mAction = 2;
		Aty_FaceDetect.startDetect(parent.detect,phone);
    }
}
