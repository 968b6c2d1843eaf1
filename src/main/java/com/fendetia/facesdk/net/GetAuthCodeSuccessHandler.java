/*
 * Parses the auth-code response and passes the status to the success callback when it is 200. For
 * other statuses, error_code 1006, 1010 and 1016 are passed on unchanged and every other value
 * becomes 1000.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class GetAuthCodeSuccessHandler implements HttpRequest.SuccessCallback {
	private final MsdkGetAuthCode.SuccessCallback successCallback;
	private final MsdkGetAuthCode.FailCallback failCallback;

	GetAuthCodeSuccessHandler(MsdkGetAuthCode own,
			final MsdkGetAuthCode.SuccessCallback successCallback,
			final MsdkGetAuthCode.FailCallback failCallback) {
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optInt("status") == 200) {
				if (successCallback != null) {
					// The value passed here is always 200, because this branch requires it.
					successCallback.onSuccess(result.optInt("status"));
				}
			} else {
				switch (result.optInt("error_code")) {

				case 1006:
					if (failCallback != null) {
						failCallback
								.onFail(1006);
					}
					break;

				case 1010:
					if (failCallback != null) {
						failCallback
								.onFail(1010);
					}
					break;
				case 1016:
					if (failCallback != null) {
						failCallback
								.onFail(1016);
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
			// Unlike the other success handlers in this package, a body that fails to parse is
			// also reported, as 1000, instead of only being printed.
			if (failCallback != null) {
				failCallback
						.onFail(1000);
			}
		}
	}
}
