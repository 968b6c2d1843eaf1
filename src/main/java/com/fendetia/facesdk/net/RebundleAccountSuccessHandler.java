/*
 * Parses the rebundle-account response. For status 200 it passes only the data object to the
 * success callback, and for any other status it passes the whole response to the fail callback. A
 * body that fails to parse is printed, and neither callback runs.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

final class RebundleAccountSuccessHandler implements HttpRequest.SuccessCallback {
	private final MsdkRebundleAccount.SuccessCallback successCallback;
	private final MsdkRebundleAccount.FailCallback failCallback;

	RebundleAccountSuccessHandler(
			final MsdkRebundleAccount own,
			final MsdkRebundleAccount.SuccessCallback successCallback,
			final MsdkRebundleAccount.FailCallback failCallback) {
		this.successCallback = successCallback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onSuccess(final String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optInt("status") == 200) {
				// data is null when the response lacks it, and it is passed on unchanged.
				JSONObject userinfo = result.optJSONObject("data");
				if (successCallback != null) {
					successCallback.onSuccess(userinfo);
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
