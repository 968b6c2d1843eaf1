/*
 * Parses the raw success body of a crash report into a JSONObject and hands it to the MsdkCrash
 * callback, if one is set. A body that fails to parse is only printed.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashSuccessAdapter implements HttpRequest.SuccessCallback {
	private final MsdkCrash.SuccessCallback callback;

	CrashSuccessAdapter(MsdkCrash own, final MsdkCrash.SuccessCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (callback != null) {
				callback.onSuccess(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
