/*
 * On face-detection success, hides the loading view, refreshes the activity's app token from the
 * cache and runs DetectRunnable after 800 ms.
 */
package com.fendetia.facesdk.activity;

import android.os.Handler;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class FaceDetectSuccessCallback implements SuperID.SuccessCallback {
	Aty_FaceDetect mActivity;
	FaceDetectSuccessCallback(Aty_FaceDetect context){
		this.mActivity = context;
	}
	/**
	 * 人脸检测成功回调
	 */
	@Override
	public final void onSuccess(String resourceid) {
		mActivity.mLoadingView.hideLoading(mActivity, false);
		mActivity.mAppToken = Cache.getCached(mActivity.mContext, "app_token");

		// new Handler() binds to the calling thread's Looper, so onSuccess must run on a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new DetectRunnable(this), 800);
	}
}
