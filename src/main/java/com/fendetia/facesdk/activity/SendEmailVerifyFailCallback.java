/*
 * Handles a failed verification-email send for Aty_SecureEmail. After hiding the loading view,
 * codes 1011 and 1016 finish the activity with result 117. Any other code shows a non-cancelable
 * network-error dialog: its retry button resends to the same address, and its back button finishes
 * with result 106.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;

final class SendEmailVerifyFailCallback implements MsdkSendSecureEmailVerify.FailCallback {
	/**
	 * Package-visible so EmailRetryListener and EmailBackListener can reach the activity through
	 * this callback.
	 */
	Aty_SecureEmail activity;

	private final String email;
	SendEmailVerifyFailCallback(Aty_SecureEmail activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public final void onFail(int error_code) {
		activity.mLoadingView.hideLoading(activity, false);
		switch (error_code) {
			case 1011:
				activity.setResult(117);
				activity.finish();
				break;
			case 1016:
				activity.setResult(117);
				activity.finish();
				break;
			default:
				activity.mLoadingView.hideLoading(activity,false);
				// Skips the dialog once the activity is finishing.
				if (!activity.isFinishing()) {
					new AlertDialog.Builder(activity)
							.setMessage(MResource.getIdByName(activity.getApplication(),
									"string", "superid_tips_neterror"))
							.setCancelable(false)
							.setPositiveButton(MResource.getIdByName(activity.getApplication(),
									"string", "superid_action_retry"), new EmailRetryListener(this, email))
							.setNegativeButton(MResource.getIdByName(activity.getApplication(),
									"string", "superid_action_back"), new EmailBackListener(this))
							.show();
				}
				break;
		}
	}

}
