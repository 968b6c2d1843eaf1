/*
 * Posts one analytics report from its constructor. The report carries the device type fixed as
 * "Android", the app token, the device, the SDK and OS versions, and the events and others strings
 * supplied by the caller. The outcome goes through AnalyticsSuccessCallback and
 * AnalyticsFailCallback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkAnalytics {

	public MsdkAnalytics(Context activity, String appToken, String device,
			String sdkVersion, String osVersion, String events, String others,
			final SuccessCallback callback, final FailCallback failCallback) {

		// No file is attached, so fileKey and file are null.
		new HttpRequest(activity, HttpMethod.POST,
				SDKConfig.ACTION_ANALYTICS, null, null, new AnalyticsSuccessCallback(
				this, callback), new AnalyticsFailCallback(this, failCallback), "device_type",
				"Android", "app_token", appToken, "device", device,
				"sdk_version", sdkVersion, "os_version", osVersion, "events",
				events, "others", others);
	}

	public static interface SuccessCallback {
		public void onSuccess(JSONObject data);
	}

	public static interface FailCallback {
		public void onFail(JSONObject object);

	}

}
