/*
 * Base for the SDK's activities. onCreate fetches the shared analytics object and installs the
 * shared crash handler with catching on, onPause asks SuperID to upload pending data, and finish
 * turns crash catching off.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.CrashHandler;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;

public class Aty_BaseActivity extends Activity {

	/** 初始化分析实例 */
	public ExperientialAnalytics mEAnalytics;
	/** 初始化异常捕获实例 */
	protected CrashHandler mCrashHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEAnalytics = ExperientialAnalytics.getAnalyticsInstance(this);
		mCrashHandler = CrashHandler.getInstance();
		// 初始化异常捕获，凡是下面继承的activity，都有防崩溃功能。
		mCrashHandler.init(this);
		mCrashHandler.mIsCatch = true;
	}

	@Override
	protected void onPause() {
		/** 补交数据 */
		SuperID.requestUploadData(this);
		super.onPause();
	}
	
	@Override
	public void finish() {
		// The flag lives on the single shared handler, so finishing any subclass disables catching
		// for all of them until the next onCreate sets it again.
		CrashHandler.getInstance().mIsCatch = false;
		super.finish();
	}
}
