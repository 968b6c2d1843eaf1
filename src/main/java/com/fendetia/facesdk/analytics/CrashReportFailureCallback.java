package com.fendetia.facesdk.analytics;

import com.fendetia.facesdk.net.MsdkCrash;

import org.json.JSONObject;

/**
 * A crash report that could not be sent is dropped.
 */
final class CrashReportFailureCallback implements MsdkCrash.FailCallback {
	CrashReportFailureCallback(CrashHandler handler) {
	}

	@Override
	public final void onFail(JSONObject data) {
	}
}
