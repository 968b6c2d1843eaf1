/*
 * Reacts to a successful authorization reply according to its result code. It first sets
 * mEmptyText to the typed phone or, for a token login, to the cached token phone, and flags the
 * token origin for analytics. Code 1 calls verifyPhone. Code 2 continues to token authentication.
 * Code 3 starts face detection after a delay. Codes 1017 and 1018 show retry or auditing dialogs.
 * Any other code does nothing.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAuthorized;

final class AuthorizedSuccessCallback implements MsdkAuthorized.SuccessCallback {
	Aty_FaceDetect detectActivity;

	/**
	 * Non-null only for a token login. It decides where mEmptyText comes from and lets code 2 skip
	 * the SMS phone check.
	 */
	private final String tokenPhone;
	private final String pendingPhone;

	AuthorizedSuccessCallback(Aty_FaceDetect activity, String phone_from_token_login, String phone) {
		this.detectActivity = activity;
		this.tokenPhone = phone_from_token_login;
		this.pendingPhone = phone;
	}

	@Override
	public final void onSuccess(int code) {
		if (!this.detectActivity.isFinishing()) {
			if (this.tokenPhone == null) {
				this.detectActivity.mEmptyText = pendingPhone;
			} else {
				this.detectActivity.mEmptyText = Cache.getCached(this.detectActivity.mContext, "phonefromtoken");
				this.detectActivity.mEAnalytics.addIsPhoneFromToken(1);
			}
			this.detectActivity.mDialogBuilder = new AlertDialog.Builder(this.detectActivity);
			switch (code) {
				case 3:
					hideLoadingAndRetry();
					return;
				case 1:
					Aty_FaceDetect.verifyPhone(this.detectActivity, this.detectActivity.mEmptyText);
					return;
				case 2:
					// A typed-in phone must match the one read from SMS before the token path is used
					if ((this.tokenPhone != null) || (this.detectActivity.mEmptyText.equals(Utils.getPhoneFromSMS(this.detectActivity.mContext)))) {
						// Uses the app token already held by the activity, with the phone chosen
						// above.
						Aty_FaceDetect.startAuthWithToken(this.detectActivity, this.detectActivity.mEmptyText, this.detectActivity.mAppToken);
						return;
					}
					// Reached only without a token phone when the typed phone differs from the SMS
					// phone. It falls back to the same delayed face-detection path as code 3.
					hideLoadingAndRetry();
					return;
				case 1018:
					this.detectActivity.mEAnalytics.addEvent("403");
					this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_auditing")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new AuthExitListener(this)).show();
					return;
				case 1017:
					this.detectActivity.mEAnalytics.addEvent("402");
					this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
					Aty_FaceDetect.showRetryDialog(this.detectActivity, this.detectActivity.mEmptyText);
					return;
			}
		}
	}

	/**
	 * Hides loading, then waits 800 ms on the activity handler before AuthDelayRunnable starts
	 * face detection. The runnable checks isFinishing again, since the activity may close during
	 * the delay.
	 */
	private void hideLoadingAndRetry() {
	this.detectActivity.mLoadingView.hideLoading(this.detectActivity,false);
	this.detectActivity.mHandler.postDelayed(new AuthDelayRunnable(this),800L);
	}
}
