/*
 * Turns a transport failure of the login request into a JSONObject holding error_code 1000 for the
 * MsdkLogin fail callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginFailHandler implements HttpRequest.FailCallback {
	private final MsdkLogin.FailCallback failCallback;

	LoginFailHandler(final MsdkLogin own,
			final MsdkLogin.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onFail() {
		try {
			// org.json accepts the unquoted key, so result.optInt("error_code") returns 1000.
			JSONObject result = new JSONObject("{error_code: " + "1000" + "}");
			if (failCallback != null) {
				failCallback.onFail(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
