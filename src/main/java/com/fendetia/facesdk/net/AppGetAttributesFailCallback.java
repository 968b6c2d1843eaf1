/*
 * When a get-attributes request returns no reply, passes the generic code 1000 to the caller's
 * fail callback, if it is set.
 */
package com.fendetia.facesdk.net;

final class AppGetAttributesFailCallback implements HttpRequest.FailCallback {
	private final MsdkAppGetAttributes.FailCallback failCallback;

	AppGetAttributesFailCallback(MsdkAppGetAttributes msdk, MsdkAppGetAttributes.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// server connect error
		if (failCallback != null) {
			failCallback.onFail(1000);
		}
	}
}
