/*
 * Handles the update-app-uid reply: on status 200 it caches the returned "access_token_expired"
 * and reports 200, and on any other status it maps "error_code" to a caller code. Before reporting
 * 1007, or a 1002 whose message names "access_token", it deletes the cached "access_token" and
 * "access_token_expired", so the cache no longer holds a token the server rejected.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateAppUidSuccessCallback implements HttpRequest.SuccessCallback {
	private final Context context;
	private final MsdkUpdateAppUid.SuccessCallback successCallback;
	private final MsdkUpdateAppUid.FailCallback failCallback;

	UpdateAppUidSuccessCallback(MsdkUpdateAppUid msdk, Context context, MsdkUpdateAppUid.SuccessCallback successCallback, MsdkUpdateAppUid.FailCallback failCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (element.optInt("status") == 200) {
				// When the field is absent optInt gives 0, and 0 is what gets stored.
				Cache.saveIntCached(context, "access_token_expired", element.optInt("access_token_expired"));
				if (successCallback != null) {
					successCallback.onSuccess(200);
				}
			} else {
				// Like the other behavior callbacks, but 1014 is passed through unchanged here.
				// 1002 maps to 116, 115 or 1000 and 1016 to 117.
				switch (element.optInt("error_code")) {
				case 1002:
					if (failCallback != null) {
						if (element.optString("message").equals("invalid \"access_token\"")) {
							// access_token无效
							Cache.deleCached(context, "access_token", "access_token_expired");
							failCallback.onFail(116);
							break;
						}
						if (element.optString("message").equals("invalid \"app_token\"")) {
							// app_token无效
							failCallback.onFail(115);
							break;
						}
						// A 1002 whose message matches neither token reports the generic code.
						failCallback.onFail(1000);
						break;
					}
				// With no fail callback, 1002 falls through into this case and its null check
				// skips the call.
				case 1006:
					if (failCallback != null) {
						failCallback.onFail(1006);
					}
					break;
				case 1007:
					if (failCallback != null) {
						// The cached token and its expiry are cleared before the caller hears of
						// 1007, so a caller that reads the cache in onFail finds both entries
						// gone.
						Cache.deleCached(context, "access_token", "access_token_expired");
						failCallback.onFail(1007);
					}
					break;
				case 1014:
					if (failCallback != null) {
						failCallback.onFail(1014);
					}
					break;
				case 1016:
					if (failCallback != null) {
						failCallback.onFail(117);
					}
					break;
				default:
					if (failCallback != null)
						failCallback.onFail(1000);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
