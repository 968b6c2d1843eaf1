/*
 * Sends an activation request from its constructor, posting the app token and SDKConfig.SDKCHANNEL
 * as the channel. The outcome reaches the caller through ActiveSuccessCallback and
 * ActiveFailCallback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkActive {

	public MsdkActive(Context activity, String appToken,
			final SuccessCallback callback, final FailCallback failCallback) {

		// A null fileKey and file mean that nothing is uploaded.
		new HttpRequest(activity, HttpMethod.POST,
				SDKConfig.ACTION_ACTIVE, null, null, new ActiveSuccessCallback(this,
				callback), new ActiveFailCallback(this, failCallback), "app_token", appToken,
				"channel", SDKConfig.SDKCHANNEL);
	}

	public static interface SuccessCallback {
		public void onSuccess(JSONObject data);
	}

	public static interface FailCallback {
		public void onFail(JSONObject object);

	}

}
