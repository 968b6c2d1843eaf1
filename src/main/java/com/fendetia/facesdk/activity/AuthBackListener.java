/*
 * Back button of the dialog shown by AuthResultFailCallback. It logs analytics event 304 and
 * finishes Aty_Auth with result code 106, ending the flow without retrying.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuthBackListener implements DialogInterface.OnClickListener {
	private AuthResultFailCallback failCallback;
	AuthBackListener(AuthResultFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.mEAnalytics.addEvent("304");
		failCallback.activity.setResult(106);
		failCallback.activity.finish();
	}

}
