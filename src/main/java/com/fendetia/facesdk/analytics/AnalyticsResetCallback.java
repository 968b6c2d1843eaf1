/*
 * Runs after a successful analytics upload and resets everything ExperientialAnalytics has
 * collected, so the next upload starts from nothing.
 */
package com.fendetia.facesdk.analytics;

import com.fendetia.facesdk.net.MsdkAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnalyticsResetCallback implements MsdkAnalytics.SuccessCallback {
	private ExperientialAnalytics mAnalytics;
	AnalyticsResetCallback(ExperientialAnalytics analytics){
		this.mAnalytics = analytics;
	}
	@Override
	public final void onSuccess(JSONObject response) {
		// 清空缓存数据
		mAnalytics.mEvents = new JSONArray();
		mAnalytics.mParams = new JSONObject();
		mAnalytics.mResourceIds = new JSONArray();
		mAnalytics.mLivenessScores = new JSONArray();

		// Zeroed values are skipped by buildParams, which writes flags only when 1 and times only
		// when non-zero.
		mAnalytics.mVerificationCodeBack = 0;// 验证码页退格
		mAnalytics.mLoginPhoneBack = 0;// 登陆页退格
		mAnalytics.mRegistPhoneBack = 0;
		mAnalytics.mLoginPhoneBack11 = 0;
		mAnalytics.mRegistPhoneBack11 = 0;
		mAnalytics.mVerificationCodeBack4 = 0;

		mAnalytics.mLoginPhoneClear = 0;
		mAnalytics.mRegistPhoneClear = 0;
		mAnalytics.mIsPhoneFromSim = 0;
		mAnalytics.mIsPhoneFromToken = 0;
		mAnalytics.mSmsBtnTime = 0;
		mAnalytics.mSmsNetTime = 0;
	}
}
