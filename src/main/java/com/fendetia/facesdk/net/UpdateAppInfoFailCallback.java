/*
 * Gives the caller's fail callback code 1000 when an update-app-info request ends without reply
 * text; a null callback is skipped.
 */
package com.fendetia.facesdk.net;

final class UpdateAppInfoFailCallback implements HttpRequest.FailCallback {
	private final MsdkUpdateAppInfo.FailCallback failCallback;

	UpdateAppInfoFailCallback(MsdkUpdateAppInfo msdk, MsdkUpdateAppInfo.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// server connect error
		if (failCallback != null) {
			failCallback.onFail(1000);
		}
	}
}
