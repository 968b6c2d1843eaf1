package com.fendetia.facesdk.analytics;

import com.fendetia.facesdk.net.MsdkAnalytics;

import org.json.JSONObject;

/**
 * The buffers are kept on failure, so the next upload sends the events again.
 */
final class AnalyticsUploadFailureCallback implements MsdkAnalytics.FailCallback {
	AnalyticsUploadFailureCallback(ExperientialAnalytics analytics) {
	}

	@Override
	public final void onFail(JSONObject object) {
	}
}
