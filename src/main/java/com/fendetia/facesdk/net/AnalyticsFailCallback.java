package com.fendetia.facesdk.net;

/**
 * Network failures of this request reach no caller.
 */
final class AnalyticsFailCallback implements HttpRequest.FailCallback {
	AnalyticsFailCallback(MsdkAnalytics msdk) {
		
	}

	public final void onFail() {
		
	}
}
