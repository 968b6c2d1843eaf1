/*
 * Handles a successful access-token response for Aty_Auth. It logs event 198, caches the returned
 * ids, token, expiry and info along with the activity's phone and name, and writes the token
 * through Utils.writeSth.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenSuccessCallback implements MsdkAccessToken.SuccessCallback{
	private Aty_Auth activity;

	AccessTokenSuccessCallback(Aty_Auth activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject response) throws JSONException {
		activity.mEAnalytics.addEvent("198");
		// optString stores an empty string for any key missing from the response instead of
		// throwing.
		Cache.saveCached(activity, "uid", response.optString("uid"),
				"open_id", response.optString("open_id"),
				"access_token", response.optString("access_token"),
				"phone", activity.mPhoneNum, "name", activity.mName,
				"info", response.optString("info"));
		Cache.saveIntCached(activity, "access_token_expired",
				response.optInt("expired"));
		Utils.writeSth("a089ddpew3fd0m8hg.bin",
				response.optString("access_token"));
		// With a non-empty mAppUserInfo the flow continues in updateAppInfo; with an empty one the
		// activity finishes at once with result 109.
		if (!activity.mAppUserInfo.equals("")) {
			activity.updateAppInfo();
		} else {
			activity.setResult(109);
			activity.finish();
		}
	}

}
