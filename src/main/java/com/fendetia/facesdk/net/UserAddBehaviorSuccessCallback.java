/*
 * Processes the reply to a user add-behavior request. A status of 200 caches
 * "access_token_expired" from the reply and reports 200; any other status converts "error_code"
 * into the caller's fail code: 1006 and 1007 unchanged, 1016 as 117, a 1002 as 116 or 115 by its
 * message, and the rest as 1000. For 1007 and the access-token 1002, the cached "access_token" and
 * "access_token_expired" are deleted first.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class UserAddBehaviorSuccessCallback implements HttpRequest.SuccessCallback {
	private final Context context;
	private final MsdkUserAddBehavior.SuccessCallback successCallback;
	private final MsdkUserAddBehavior.FailCallback failCallback;

	UserAddBehaviorSuccessCallback(MsdkUserAddBehavior msdk, Context context, MsdkUserAddBehavior.SuccessCallback successCallback, MsdkUserAddBehavior.FailCallback failCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (element.optInt("status") == 200) {
				// optInt turns a missing field into 0, which is then cached.
				Cache.saveIntCached(context, "access_token_expired", element.optInt("access_token_expired"));
				if (successCallback != null) {
					successCallback.onSuccess(200);
				}
			} else {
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
						// Any other 1002 message is reported as 1000.
						failCallback.onFail(1000);
						break;
					}
				// If there is no fail callback, a 1002 falls through to here and this null check
				// skips the call.
				case 1006:
					if (failCallback != null) {
						failCallback.onFail(1006);
					}
					break;
				case 1007:
					if (failCallback != null) {
						Cache.deleCached(context, "access_token", "access_token_expired");
						failCallback.onFail(1007);
					}
					break;
				case 1016:
					if (failCallback != null) {
						failCallback.onFail(117);
					}
					break;
				default:
					if (failCallback != null) {
						failCallback.onFail(1000);
					}
					break;
				}
			}
		} catch (JSONException e) {
			// Text that cannot be parsed calls neither callback.
			e.printStackTrace();
		}
	}
}
