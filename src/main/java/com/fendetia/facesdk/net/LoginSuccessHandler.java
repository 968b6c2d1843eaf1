/*
 * Handles the login response. On status 200 with a data object, it stores the session fields and
 * the caller's phone in Cache and then passes the whole response to the success callback. Any
 * other status sends the whole response to the fail callback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSuccessHandler implements HttpRequest.SuccessCallback {
	private final Context context;
	private final String phone;
	private final MsdkLogin.SuccessCallback successCallback;
	private final MsdkLogin.FailCallback failCallback;

	LoginSuccessHandler(final MsdkLogin own, final Context context,
			final String phone,
			final MsdkLogin.SuccessCallback successCallback,
			final MsdkLogin.FailCallback failCallback) {
		this.context = context;
		this.phone = phone;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optInt("status") == 200) {
				JSONObject userinfo = result.optJSONObject("data");
				// A 200 response without a data object is reported as error_code 1000, and nothing
				// is cached.
				if (userinfo == null) {
					if (failCallback != null) {
						failCallback.onFail(new JSONObject("{error_code: 1000}"));
					}
					return;
				}
				// A missing field is stored as optString's default value instead of being skipped.
				Cache.saveCached(context, "access_token",
						userinfo.optString("access_token"), "uid",
						userinfo.optString("uid"), "open_id",
						userinfo.optString("open_id"), "phone", phone,
						"resource_id", userinfo.optString("resource_id"),
						"info", userinfo.optString("info"));
				// The expiry is read from data's "expired" key but saved under
				// access_token_expired.
				Cache.saveIntCached(context, "access_token_expired",
						userinfo.optInt("expired"));
				if (successCallback != null) {
					successCallback.onSuccess(result);
				}
			} else {
				if (failCallback != null) {
					failCallback.onFail(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
