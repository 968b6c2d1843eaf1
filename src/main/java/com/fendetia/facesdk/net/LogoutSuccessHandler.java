/*
 * Handles the logout response. Status 200 deletes the cached access token and passes 200 to the
 * success callback. Other statuses map error_code to a code for the fail callback. The token keys
 * are also deleted for the invalid access token message and for codes 1006 and 1007.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutSuccessHandler implements HttpRequest.SuccessCallback {
	private final MsdkLogout.SuccessCallback successCallback;
	private final MsdkLogout.FailCallback failCallback;
	private final Context context;

	LogoutSuccessHandler(final MsdkLogout own,
			final MsdkLogout.SuccessCallback successCallback,
			final Context context,
			final MsdkLogout.FailCallback failCallback) {
		this.successCallback = successCallback;
		this.context = context;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optInt("status") == 200) {
				// Only access_token is deleted on success; access_token_expired stays in the
				// cache.
				Cache.deleCached(context, "access_token");
				if (successCallback != null) {
					successCallback.onSuccess(result.optInt("status"));
				}
			} else {
				switch (result.optInt("error_code")) {
				case 1002:
					if (failCallback != null) {
						// Only these two messages are mapped, to 116 and 115. Any other 1002
						// message is reported as 1000.
						if (result.optString("message").equals("invalid \"access_token\"")) {
							Cache.deleCached(context, "access_token",
									"access_token_expired");
							failCallback.onFail(116);
						} else if (result.optString("message").equals("invalid \"app_token\"")) {
							failCallback.onFail(115);
						} else {
							failCallback.onFail(1000);
						}
					}
					break;
				case 1006:
					if (failCallback != null) {
						failCallback
								.onFail(1006);
					}
					// falls through
				case 1007:
					// These keys are deleted whether or not a fail callback is set.
					Cache.deleCached(context, "access_token",
							"access_token_expired");
					if (failCallback != null) {
						failCallback
								.onFail(1007);
					}
					break;
				case 1016:
					if (failCallback != null) {
						failCallback
								.onFail(1016);
					}
					break;
				// Any other code, including a missing error_code that reads as 0, is reported as
				// 1000.
				default:
					if (failCallback != null) {
						failCallback
								.onFail(1000);
					}
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
