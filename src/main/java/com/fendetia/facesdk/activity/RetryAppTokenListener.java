/*
 * Retry button for DetectFailCallback's connection error. It shows the loading view and requests a
 * new app token. On success, AppTokenSuccessCallback2 reloads the token and calls awakeAccount
 * with the same phone.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class RetryAppTokenListener implements DialogInterface.OnClickListener {
	DetectFailCallback failCallback;

	private final String phone;
	RetryAppTokenListener(DetectFailCallback failCallback, String phone) {
		this.failCallback = failCallback;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.detectActivity.mLoadingView.showLoading("");
		SuperID.requestApptoken(
			failCallback.detectActivity.mContext,
			new AppTokenSuccessCallback2(this, phone),
			new AppTokenFailCallback2(this));
	}

}
