/*
 * Retry button of DetectFailCallback's default error dialog. It logs event 303, shows the loading
 * view that the fail callback hid, and repeats requestThawAccount for the same phone.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

/**
 * Retry network question.
 */
final class RetryNetworkListener implements DialogInterface.OnClickListener {
	private DetectFailCallback failCallback;

	private final String phone;
	RetryNetworkListener(DetectFailCallback failCallback, String phone) {
		this.failCallback = failCallback;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.detectActivity.mEAnalytics.addEvent("303");
		failCallback.detectActivity.mLoadingView.showLoading("");
		failCallback.detectActivity.requestThawAccount(phone);
	}

}
