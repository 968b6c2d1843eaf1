/*
 * Reads the reply to an update-app-info request: status 200 stores "access_token_expired" in the
 * cache and gives the success callback 200, any other status maps "error_code" to a caller code.
 * Errors that mean the access token is bad, 1007 or a 1002 naming "access_token", erase the cached
 * token and its expiry first.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateAppInfoSuccessCallback implements HttpRequest.SuccessCallback {
	private final Context context;
	private final MsdkUpdateAppInfo.SuccessCallback successCallback;
	private final MsdkUpdateAppInfo.FailCallback failCallback;

	UpdateAppInfoSuccessCallback(MsdkUpdateAppInfo msdk, Context context, MsdkUpdateAppInfo.SuccessCallback successCallback, MsdkUpdateAppInfo.FailCallback failCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (element.optInt("status") == 200) {
				// A missing field is read by optInt as 0 and cached as 0.
				Cache.saveIntCached(context, "access_token_expired", element.optInt("access_token_expired"));
				if (successCallback != null) {
					successCallback.onSuccess(200);
				}
			} else {
				switch (element.optInt("error_code")) {
				case 1002:
					if (failCallback != null) {
						if (element.optString("message").equals("invalid \"access_token\"")) {
							// invalid access_token
							Cache.deleCached(context, "access_token", "access_token_expired");
							failCallback.onFail(116);
							break;
						}
						if (element.optString("message").equals("invalid \"app_token\"")) {
							// invalid app_token
							failCallback.onFail(115);
							break;
						}
						// A 1002 with any other message is reported like an unknown code.
						failCallback.onFail(1000);
						break;
					}
				// A 1002 arriving with a null fail callback falls into this case, whose null check
				// then skips the call.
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
				// 1016 is renamed 117 for the caller; 1006 and 1007 are passed through with the
				// same value.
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
