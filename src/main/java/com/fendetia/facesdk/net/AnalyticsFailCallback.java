package com.fendetia.facesdk.net;

/**
 * Passes a network failure of this request on to the caller, with no reply (null).
 */
final class AnalyticsFailCallback implements HttpRequest.FailCallback {
	private final MsdkAnalytics.FailCallback failCallback;

	AnalyticsFailCallback(MsdkAnalytics msdk, MsdkAnalytics.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// server connect error
		if (failCallback != null) {
			failCallback.onFail(null);
		}
	}
}
