/*
 * Finishes Aty_FaceDetect after a successful login response. It writes the access token from the
 * data object through Utils.writeSth, then logs an event and shows a success message, both chosen
 * by mAction. It deletes the temporary face file if present. Finally it returns the cached uid,
 * the data's info string and the phone to the caller in an Intent.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkLogin;

import org.json.JSONObject;

/**
 * 登陆成功回调
 */
final class LoginSuccessCallback implements MsdkLogin.SuccessCallback {
	private Aty_FaceDetect activity;

	private final String phone;
	LoginSuccessCallback(Aty_FaceDetect activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onSuccess(JSONObject jObj) {
		Utils.writeSth("a089ddpew3fd0m8hg.bin",
				jObj.optJSONObject("data").optString("access_token"));
		// When mAction is 3, it shows the verify-success text, logs event 190 and later returns
		// result 125. Any other value logs event 199, records the resource id, shows the
		// login-success text and returns result 101.
		if(activity.mAction == 3) {
			activity.mEAnalytics.addEvent("190");
			activity.mLoadingView.showLoadingNext(activity.getString(
						MResource.getIdByName(activity.getApplication(), "string",
								"superid_tips_verifysuccess")),
					activity.mLoadingView.mResAlertSuccessImg);
		}else {
			activity.mEAnalytics.addEvent("199");
			activity.mEAnalytics.addResourceid(
					jObj.optJSONObject("data").optString("resource_id"));
			activity.mLoadingView.showLoadingNext(activity.getString(
						MResource.getIdByName(activity.getApplication(), "string",
								"superid_tips_loginsuccess")),
					activity.mLoadingView.mResAlertSuccessImg);
		}
		if (activity.mFile.exists()) {
			activity.mFile.delete();
		}
		Intent intent = new Intent();
		intent.putExtra("uid", Cache.getCached(activity.mContext, "uid"));
		intent.putExtra("superiddata",
				jObj.optJSONObject("data").optString("info"));
		intent.putExtra("phone", phone);
		if (activity.mAction == 3) {
			activity.setResult(125, intent);
		} else {
			activity.setResult(101, intent);
		}
		activity.finish();
	}

}
