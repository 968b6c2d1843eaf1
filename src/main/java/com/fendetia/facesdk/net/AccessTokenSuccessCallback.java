/*
 * Parses the access-token reply and, when "status" is 200, hands its "data" object to the success
 * callback; otherwise the fail callback gets 1011 or 1016 as sent, and 1000 for any other error
 * code.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenSuccessCallback implements HttpRequest.SuccessCallback {
	private final MsdkAccessToken.SuccessCallback successCallback;
	private final MsdkAccessToken.FailCallback failCallback;

	AccessTokenSuccessCallback(MsdkAccessToken msdk, MsdkAccessToken.SuccessCallback successCallback, MsdkAccessToken.FailCallback failCallback) {
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	public final void onSuccess(String string) {
		try {
			JSONObject element = new JSONObject(string);
			if (element.optInt("status") == 200) {
				if (successCallback != null) {
					successCallback.onSuccess(element.optJSONObject("data"));
				}
			} else {
				// An absent "error_code" reads as 0 through optInt and takes the default branch.
				switch (element.optInt("error_code")) {
				case 1011:
					if (failCallback != null) {
						failCallback.onFail(1011);
					}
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
			// Text that fails to parse reaches neither callback.
			e.printStackTrace();
		}
	}
}
