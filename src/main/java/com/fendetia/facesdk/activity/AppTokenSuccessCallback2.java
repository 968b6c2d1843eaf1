/*
 * Runs after RetryAppTokenListener's app-token request succeeds. It reloads the app token from the
 * cache into Aty_FaceDetect.mAppToken and calls awakeAccount with the phone captured for the
 * retry.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AppTokenSuccessCallback2 implements SuperID.SuccessCallback{
	private RetryAppTokenListener retryListener;

	private final String phone;
	AppTokenSuccessCallback2(RetryAppTokenListener listener, String phone) {
		this.retryListener = listener;
		this.phone = phone;
	}

	@Override
	public final void onSuccess(String userAppToken) {
		retryListener.failCallback.detectActivity.mAppToken = Cache.getCached(
				retryListener.failCallback.detectActivity.mContext, "app_token");
		retryListener.failCallback.detectActivity.awakeAccount(phone);
	}

}
