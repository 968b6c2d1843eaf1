/*
 * Parses the analytics reply as JSON and hands the whole object to the caller unchanged, with no
 * status or error-code check.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class AnalyticsSuccessCallback implements HttpRequest.SuccessCallback {
	private final MsdkAnalytics.SuccessCallback successCallback;

	AnalyticsSuccessCallback(MsdkAnalytics msdk, MsdkAnalytics.SuccessCallback successCallback) {
		this.successCallback = successCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (successCallback != null) {
				successCallback.onSuccess(element);
			}
		} catch (JSONException e) {
			// If parsing fails, no caller callback runs at all.
			e.printStackTrace();
		}
	}
}
