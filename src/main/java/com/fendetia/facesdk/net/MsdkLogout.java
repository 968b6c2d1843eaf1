/*
 * Sends one POST with the app token and the access token to the SDK logout action as soon as it is
 * built. The reply is handled by LogoutSuccessHandler and LogoutFailHandler, which are built with
 * the caller's callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

/**
 * Logs the user out of the SDK; a success clears the cached access token.
 */
public class MsdkLogout {
	public MsdkLogout(Context context,
					  String appToken,
					  String accessToken,
					  SuccessCallback successCallback,
					  FailCallback failCallback) {
		// The request starts inside the constructor, so creating the object is the call.
		new HttpRequest(context,
				HttpMethod.POST,
				SDKConfig.ACTION_SDKLOGOUT,
				null, null,
				new LogoutSuccessHandler(this, successCallback, context, failCallback),
				new LogoutFailHandler(this, failCallback),
				"app_token", appToken, "access_token", accessToken);
	}

	public interface SuccessCallback {
		public void onSuccess(int status);
	}

	public interface FailCallback {
		public void onFail(int errorCode);
	}
}
