/*
 * Retry button of the AuthResultFailCallback dialog. It logs analytics event 303 and calls
 * updateAppInfo on the same Aty_Auth to repeat the request.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuthRetryListener implements DialogInterface.OnClickListener {
	private AuthResultFailCallback failCallback;
	AuthRetryListener(AuthResultFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.mEAnalytics.addEvent("303");
		failCallback.activity.updateAppInfo();
	}

}
