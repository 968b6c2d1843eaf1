/*
 * Parses the activation reply as JSON and passes the whole object to the caller, whatever its
 * status or error code.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class ActiveSuccessCallback implements HttpRequest.SuccessCallback {
	private final MsdkActive.SuccessCallback successCallback;

	ActiveSuccessCallback(MsdkActive msdk, MsdkActive.SuccessCallback successCallback) {
		this.successCallback = successCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (successCallback != null)
				successCallback.onSuccess(element);
		} catch (JSONException e) {
			// Unparseable text calls no caller callback.
			e.printStackTrace();
		}
	}
}
