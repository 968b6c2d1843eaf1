/*
 * Turns a transport failure of the rebundle request into a JSONObject with error_code 1000 for the
 * MsdkRebundle fail callback, if one is set.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class RebundleFailHandler implements HttpRequest.FailCallback {
	private final MsdkRebundle.FailCallback failCallback;

	RebundleFailHandler(final MsdkRebundle own,
			final MsdkRebundle.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onFail() {
		JSONObject result;
		try {
			// org.json parses the unquoted key, so error_code holds the int 1000.
			result = new JSONObject("{error_code: " + "1000" + "}");

			if (failCallback != null) {
				failCallback.onFail(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
