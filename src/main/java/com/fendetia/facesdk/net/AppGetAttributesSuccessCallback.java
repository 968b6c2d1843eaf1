/*
 * Reads the get-attributes reply: with status 200 and a non-empty "data" it caches data's
 * "resource_id" and gives the data object to the success callback; otherwise the fail callback
 * gets 1006, 1016 or, for any other code, 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class AppGetAttributesSuccessCallback implements HttpRequest.SuccessCallback {
	private final Context context;
	private final MsdkAppGetAttributes.SuccessCallback successCallback;
	private final MsdkAppGetAttributes.FailCallback failCallback;

	AppGetAttributesSuccessCallback(MsdkAppGetAttributes msdk, Context context, MsdkAppGetAttributes.SuccessCallback successCallback, MsdkAppGetAttributes.FailCallback failCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			// optString returns "" for a missing "data", so a 200 reply without it is treated as
			// an error, where an absent error_code reads as 0 and yields 1000.
			if (element.optInt("status") == 200 && !element.optString("data").equals("")) {
				Cache.saveCached(context, "resource_id",
						element.optJSONObject("data").optString("resource_id"));
				if (successCallback != null) {
					successCallback.onSuccess(element.optJSONObject("data"));
				} else if (failCallback != null) {
					failCallback.onFail(1000);
				}
			} else if (failCallback != null) {
				switch (element.optInt("error_code")) {
				case 1006:
					failCallback.onFail(1006);
					break;
				case 1016:
					if (failCallback != null) {
						failCallback.onFail(1016);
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
			e.printStackTrace();
		}
	}
}
