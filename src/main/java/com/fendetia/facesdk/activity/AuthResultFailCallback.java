/*
 * Handles a failed result for Aty_Auth by logging event 410. Unless the activity is finishing, it
 * then shows a non-cancelable network-error dialog. The dialog's retry button calls updateAppInfo
 * again, and its back button finishes with result 106.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.MResource;

final class AuthResultFailCallback implements SuperID.IntFailCallback {
	Aty_Auth activity;

	AuthResultFailCallback(Aty_Auth activity) {
		this.activity = activity;
	}

	@Override
	public final void onFail(int uid) {
		activity.mEAnalytics.addEvent("410");
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity)
					.setMessage(MResource.getIdByName(activity.getApplication(),
							"string", "superid_tips_neterror"))
					.setCancelable(false)
					.setPositiveButton(MResource.getIdByName(activity.getApplication(),
							"string", "superid_action_retry"), new AuthRetryListener(this))
					.setNegativeButton(MResource.getIdByName(activity.getApplication(),
							"string", "superid_action_back"), new AuthBackListener(this))
					.show();
		}
	}

}
