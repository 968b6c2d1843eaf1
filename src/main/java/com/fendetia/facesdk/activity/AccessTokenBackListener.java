/*
 * Back button of the access-token failure dialog. It reaches Aty_Auth through the
 * AccessTokenFailCallback that built the dialog, logs analytics event 304 and finishes with result
 * code 106.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AccessTokenBackListener implements DialogInterface.OnClickListener {
	private AccessTokenFailCallback failCallback;
	AccessTokenBackListener(AccessTokenFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.mEAnalytics.addEvent("304");
		failCallback.activity.setResult(106);
		failCallback.activity.finish();
	}

}
