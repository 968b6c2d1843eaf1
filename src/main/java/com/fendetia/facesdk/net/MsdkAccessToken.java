/*
 * Requests an access token from its constructor. It posts the app token, request token, app user
 * id and info as named parameters, with an optional file uploaded under the "avatar" key. The
 * outcome goes to AccessTokenSuccessCallback and AccessTokenFailCallback, which hold this object
 * and the caller's callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkAccessToken {

	/**
	 * 
	 * @param activity
	 * @param appToken
	 * @param requestToken
	 * @param appUid
	 * @param info
	 * @param file                     用户头像
	 * @param successCallback
	 * @param failCallback
	 */
	public MsdkAccessToken(Context activity, String appToken,
			String requestToken, String appUid, String info, File file,
			final SuccessCallback successCallback,
			final FailCallback failCallback) {

		new HttpRequest(activity, HttpMethod.POST,
				SDKConfig.ACTION_SDKACCESSTOKEN, "avatar", file,
				new AccessTokenSuccessCallback(this, successCallback,
						failCallback), new AccessTokenFailCallback(this,
						failCallback), "app_token", appToken, "request_token",
				requestToken, "app_uid", appUid, "info", info);
	}

	public static interface SuccessCallback {
		/**
		 * Implementations may throw JSONException while they read data.
		 */
		public void onSuccess(JSONObject data) throws JSONException;
	}

	public static interface FailCallback {
		/**
		 * 
		 * @param resultStatus
		 *            错误码
		 */
		public void onFail(int resultStatus);
	}
}
