/*
 * Interprets the get-attributes response. On status 200 with a non-empty data field, it caches the
 * token expiry and resource_id and passes data to the success callback. Otherwise it maps the
 * server's error_code to a numeric code for the fail callback, and for some errors it also deletes
 * cached token keys.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class GetAttributesSuccessHandler implements HttpRequest.SuccessCallback {
	private final Context context;
	private final MsdkGetAttributes.SuccessCallback successCallback;
	private final MsdkGetAttributes.FailCallback failCallback;

	GetAttributesSuccessHandler(MsdkGetAttributes own,
			final Context context,
			final MsdkGetAttributes.SuccessCallback successCallback,
			final MsdkGetAttributes.FailCallback failCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			// optString returns an empty default for a missing key, so a response without data is
			// handled as an error.
			if (result.optInt("status") == 200
					&& !result.optString("data").equals("")) {
				// access_token_expired is read from the top level of the response, while
				// resource_id is read from inside data.
				Cache.saveIntCached(context, "access_token_expired",
						result.optInt("access_token_expired"));
				Cache.saveCached(context, "resource_id", result
						.optJSONObject("data").optString("resource_id"));

				if (successCallback != null) {

					successCallback.onSuccess(result.optJSONObject("data"));
				} else if (failCallback != null) {
					failCallback.onFail(1000);
				}
			} else {
				// A missing error_code reads as 0 and falls to the default case, which reports
				// 1000.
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
						break;
					case 1007:
						// Unlike the other cases, 1007 deletes the cached token keys even when no
						// fail callback is set.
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
					case 1017:
						if (failCallback != null) {
							failCallback
									.onFail(1017);
						}
						break;
					case 1018:
						if (failCallback != null) {
							failCallback
									.onFail(1018);
						}
						break;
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
