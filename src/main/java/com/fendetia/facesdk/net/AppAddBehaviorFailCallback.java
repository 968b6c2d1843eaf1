/*
 * When an add-behavior request gets no reply text, reports the generic code 1000 to the caller's
 * fail callback, if one was given.
 */
package com.fendetia.facesdk.net;

final class AppAddBehaviorFailCallback implements HttpRequest.FailCallback {
	private final MsdkAppAddBehavior.FailCallback failCallback;

	AppAddBehaviorFailCallback(MsdkAppAddBehavior msdk, MsdkAppAddBehavior.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// server connect error
		if (failCallback != null) {
			failCallback.onFail(1000);
		}
	}
}
