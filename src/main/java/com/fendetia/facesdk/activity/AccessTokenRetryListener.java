/*
 * Retry button of the access-token failure dialog. It logs analytics event 303 and calls
 * requestAccessToken on Aty_Auth again with the phone and file captured when the dialog was built,
 * so the retry repeats the original request.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import java.io.File;

final class AccessTokenRetryListener implements DialogInterface.OnClickListener{
	private AccessTokenFailCallback failCallback;

	private final String phone;
	private final File file;

	AccessTokenRetryListener(AccessTokenFailCallback failCallback,
							 String phone, File file) {
		this.failCallback = failCallback;
		this.phone = phone;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.mEAnalytics.addEvent("303");
		failCallback.activity.requestAccessToken(phone, file);
	}

}
