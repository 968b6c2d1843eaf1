/*
 * Retry button of the email-verification failure dialog. It shows the loading view again, which
 * the fail callback hid, then calls sendVerifyEmail with the address captured when the dialog was
 * built.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class EmailRetryListener  implements DialogInterface.OnClickListener {
	private SendEmailVerifyFailCallback failCallback;

	private final String email;
	EmailRetryListener(SendEmailVerifyFailCallback failCallback, String email) {
		this.failCallback = failCallback;
		this.email = email;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.mLoadingView.showLoading("");
		failCallback.activity.sendVerifyEmail(email);
	}

}
