/*
 * Retry button of the unknown-error dialog: logs event 303, shows loading and calls
 * Aty_FaceDetect.login again with the phone of the failed attempt.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RetryLoginClickListener implements DialogInterface.OnClickListener {
    private LoginFailCallback parent;
	private final String phone;

	RetryLoginClickListener(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		parent.detect.mEAnalytics.addEvent("303");
		parent.detect.mLoadingView.showLoading("");
		Aty_FaceDetect.login(parent.detect,phone);
    }
}
