/*
 * Handles a failed access-token request for Aty_Auth, and does nothing once the activity is
 * finishing. It first hides the loading view. Error codes 1011 and 1016 then end the activity with
 * result 117. Any other code logs event 410 and shows a non-cancelable network-error dialog: its
 * retry button re-requests the token with the same phone and file, and its back button finishes
 * the activity.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAccessToken;

import java.io.File;

final class AccessTokenFailCallback implements MsdkAccessToken.FailCallback{
	/**
	 * Package-visible so the retry and back listeners can reach the activity through this
	 * callback.
	 */
	Aty_Auth activity;

	private final String phone;
	private final File file;

	AccessTokenFailCallback(Aty_Auth activity, String phone, File file) {
		this.activity = activity;
		this.phone = phone;
		this.file = file;
	}

	@Override
	public final void onFail(int error_code) {
		if (!activity.isFinishing()) {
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
					activity.mEAnalytics.addEvent("410");
					if (!activity.isFinishing()) {
						new AlertDialog.Builder(activity)
								.setMessage(MResource.getIdByName(activity.getApplication(),
										"string", "superid_tips_neterror"))
								.setCancelable(false)
								.setPositiveButton(MResource.getIdByName(activity.getApplication(),
										"string", "superid_action_retry"), new AccessTokenRetryListener(this, phone, file))
								.setNegativeButton(MResource.getIdByName(activity.getApplication(),
										"string", "superid_action_back"), new AccessTokenBackListener(this))
								.show();
					}
					break;
			}
		}
	}

}
