package com.fendetia.facesdk.analytics;

import com.fendetia.facesdk.net.MsdkCrash;

import org.json.JSONObject;

/**
 * A sent crash report needs nothing more.
 */
final class CrashReportSuccessCallback implements MsdkCrash.SuccessCallback {
	CrashReportSuccessCallback(CrashHandler handler) {
	}

	@Override
	public final void onSuccess(JSONObject data) {
	}
}
