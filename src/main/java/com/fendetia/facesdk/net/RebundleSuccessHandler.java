/*
 * Parses the rebundle response and passes the whole JSONObject to the success callback for status
 * 200, or to the fail callback otherwise. A missing status reads as 0 and so counts as a failure.
 * A body that fails to parse is only printed.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class RebundleSuccessHandler implements HttpRequest.SuccessCallback {
	private final MsdkRebundle.SuccessCallback successCallback;
	private final MsdkRebundle.FailCallback failCallback;

	RebundleSuccessHandler(final MsdkRebundle own,
			final MsdkRebundle.SuccessCallback successCallback,
			final MsdkRebundle.FailCallback failCallback) {
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optInt("status") == 200) {
				if (successCallback != null) {
					successCallback.onSuccess(result);
				}
			} else {
				if (failCallback != null) {
					failCallback.onFail(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
