/*
 * Runs camera face detection through FaceRegistView and manages a night-mode overlay that a double
 * tap toggles. Subclasses call initFaceDetect after their layout is set, then faceDetection to
 * start a session. A repeating timer runs FaceDetectTimerTask while the overlay is hidden, and
 * showing the overlay stops it. The overlay flags, timer and tap counters are shared by the touch
 * handler and the lifecycle callbacks. onPause hides the overlay but keeps mIsOnNightMode, so
 * onResume brings it back.
 */
package com.fendetia.facesdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SAnimation;
import com.fendetia.facesdk.common.ScreenModeUtils;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.view.FaceRegistView;
import com.fendetia.facesdk.view.LoadingView;
import com.selvito.androidapi.face.Accelerometer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责处理人脸检测和更换图片时相机的逻辑
 * 
 */
public class Aty_BaseFaceDetect extends Aty_BaseActivity {
	
	/**
	 * Assigned in onCreate, so initFaceDetect must run after super.onCreate or ScreenModeUtils
	 * receives null.
	 */
	protected Context mContext;
	protected File mFile;// 拍照后的本地文件

	protected RelativeLayout mRlroot;
	protected View mViewContain;
	protected LoadingView mLoadingView;
	protected FaceRegistView mFaceRegistView;
	protected TextView mTvBarTitle;
	protected SurfaceView mInfoSurfaceView;
	TextView noFaceTipsText;// 文字提示
	ImageView scanFaceImage;// 动画
	int count = 0;
	
	private View 					nightModeView;
	private long 					secondTapTime;
	private long 					firstTapTime;
	private int 					tapCount;
	private ScreenModeUtils 		screenModeUtils;
	private Timer 					nightModeTimer;
	private TimerTask 				nightModeTask;
	boolean 						nightModeVisible = false;
	long 							pendingTapTime;
	long 							tapReleaseTime;
	/**
	 * When false, onTouchEvent ignores every tap, so night mode cannot be toggled by the user.
	 */
	protected boolean 				mCanStartNightMode = true; // 主动进入夜间模式
	/**
	 * Night mode the user asked for; unlike nightModeVisible it survives onPause, which is how
	 * onResume knows to show the overlay again.
	 */
	protected boolean 				mIsOnNightMode = false;
	protected Handler 				mHandler = new Handler();
	/**
	 * Static handle set in initFaceDetect and cleared in onDestroy; it is null before init and
	 * after destroy.
	 */
	public static Aty_BaseFaceDetect 		sInstance = null;
	public static Accelerometer 	acc;
	boolean 						mIsFaceDete = false;	//开启人脸检测
	protected boolean				mAddData = false;

	/**
	 * Showing the overlay always stops the timer, so the timed task never runs while night mode is
	 * visible.
	 */
	private void showNightMode() {
		if (mAddData) {
			mEAnalytics.addEvent("104");
		}
		screenModeUtils.setOnNightMode();
		nightModeVisible = true;
		nightModeView.setVisibility(View.VISIBLE);
		nightModeView.setAnimation(SAnimation.alphaShow());
		stopNightModeTimer();
	}

	/**
	 * Passing true restarts the timer; onPause and the double tap both pass true.
	 */
	void hideNightMode(boolean canNightModeTimerOn) {
		if (mAddData) {
			mEAnalytics.addEvent("105");
		}
		nightModeVisible = false;
		nightModeView.setAnimation(SAnimation.alphaHide());
		nightModeView.setVisibility(View.GONE);
		screenModeUtils.setOffNightMode();
		if (canNightModeTimerOn) {
			startNightModeTimer();
		}
	}

	/**
	 * Cancels any earlier timer and task first, so repeated calls never leave two timers running.
	 * The first run is 6000 ms after the call, then every 7200 ms.
	 */
	private void startNightModeTimer() {
		if (nightModeTimer != null) {
			nightModeTimer.cancel();
			nightModeTimer = null;
		}
		if (nightModeTask != null) {
			nightModeTask.cancel();
			nightModeTask = null;
		}
		nightModeTimer = new Timer();
		nightModeTask = new FaceDetectTimerTask(this);
		nightModeTimer.schedule(nightModeTask, 6 * 1000, 7200);

	}

	/**
	 * Also clears the animations on the tip text and scan image, so both views must already be
	 * bound by initFaceDetect.
	 */
	final void stopNightModeTimer() {
		if (nightModeTimer != null) {
			nightModeTimer.cancel();
			nightModeTimer = null;
		}
		if (nightModeTask != null) {
			nightModeTask.cancel();
			nightModeTask = null;
		}
		noFaceTipsText.clearAnimation();
		scanFaceImage.clearAnimation();
	}

	protected void faceDetection() {
		if (mAddData) {
			mEAnalytics.addEvent("101");
		}
		// Either the overlay is shown, which stops the timer, or the timer is started, never both.
		// Starting detection itself is delayed 100 ms through mHandler.
		if (mIsOnNightMode) {
			showNightMode();
			mIsOnNightMode = true;
		} else {
			startNightModeTimer();
		}
		mCanStartNightMode = true;
		mInfoSurfaceView.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new FaceDetectStartRunnable(this), 100);
	}

	/**
	 * Uses findViewById, so it must follow setContentView with a layout that contains every id
	 * looked up here.
	 */
	protected void initFaceDetect() {	// instance 初始化
		sInstance = this;
		acc = new Accelerometer(this);
		acc.start();
		screenModeUtils = new ScreenModeUtils(mContext);

		mRlroot = (RelativeLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "rlroot"));
		nightModeView = findViewById(MResource.getIdByName(getApplication(),
				"id", "nightmodeview"));
		mFaceRegistView = (FaceRegistView) findViewById(MResource
				.getIdByName(getApplication(), "id", "mFaceRegistView"));
		mInfoSurfaceView = (SurfaceView) findViewById(MResource.getIdByName(
				getApplication(), "id", "infoSurfaceView"));
		noFaceTipsText = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "t_nofacetips"));
		scanFaceImage = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "scanfacebg"));
		mViewContain = (View) findViewById(MResource.getIdByName(
				getApplication(), "id", "camerashade"));
		mTvBarTitle = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "bar_title"));
		mLoadingView = (LoadingView) findViewById(MResource.getIdByName(
				getApplication(), "id", "wiget_loading"));
		
		mFaceRegistView.setSurfaceView(mInfoSurfaceView, mEAnalytics);
		ViewGroup.LayoutParams params = mFaceRegistView.getLayoutParams();
		// Height takes the first entry of the screen size array and width keeps a 480:640 ratio;
		// for example 1920 gives a width of 1920 * 480 / 640 = 1440.
		int[] mWidhei = Utils.getScreenSizeArray(Aty_BaseFaceDetect.this);
		params.height = mWidhei[0];
		params.width = mWidhei[0] * 480 / 640;
		mFaceRegistView.setLayoutParams(params);
		mFaceRegistView.setFaceCallback(new FaceDetectCallback(this));	//设置回调 FaceDetect
		mFaceRegistView.cameraError(new CameraErrorCallback(this));	//设置回调 CameraError
		
		// Setting a click listener makes the view clickable, so setClickable(false) has to come
		// after it to keep the root from taking taps until it is enabled again.
		mRlroot.setOnClickListener(new BackTapListener(this));	//设置点击事件 BackTap
		mRlroot.setClickable(false);
	}

	protected void mFaceCallback() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		// Deletes the photo file before the camera is released and the static handles are cleared.
		if (mFile != null && mFile.exists()) {
			mFile.delete();
		}
		stopNightModeTimer();
		// 释放该应用照相机占用的资源
		mFaceRegistView.resetCamera();
		if (acc != null) {
			acc.stop();
			acc = null;
		}
		sInstance = null;
		super.onDestroy();
	}

	protected void hidePopView() {
	}

	@Override
	public void onPause() {
		mFaceRegistView.pause();
		mFaceRegistView.stopPreview();
		// Uses hideNightMode(true) so the timer runs while paused. mIsOnNightMode is left set,
		// which lets onResume restore the overlay.
		if (nightModeVisible) {
			hideNightMode(true);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// If any step throws, the remaining steps are skipped without a report, so the detection
		// thread or the overlay may not start.
		try {
			mFaceRegistView.onStartPreview(Aty_BaseFaceDetect.this);
			mFaceRegistView.startPreview();
			mFaceRegistView.detection();
			
			if (mIsFaceDete) {
				mFaceRegistView.sThread.start();
			}
			
			if (mIsOnNightMode) {
				showNightMode();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mCanStartNightMode)
				return true;
			// A tap more than 300 ms after the first resets the count. For example, taps at 1000
			// and 1200 ms give a count of 2 and a 200 ms gap, which toggles the overlay. A tap at
			// 1250 only raises the count to 3. A tap at 1400 resets the count and starts a new
			// pair.
			if (firstTapTime != 0
					&& (System.currentTimeMillis() - firstTapTime) > 300) {
				tapCount = 0;
			}
			tapCount++;
			if (tapCount == 1) {
				firstTapTime = System.currentTimeMillis();
			} else if (tapCount == 2) {
				secondTapTime = System.currentTimeMillis();
				if (secondTapTime - firstTapTime < 300) {
					if (!nightModeVisible) {
						showNightMode();
						mIsOnNightMode = true;
					} else {
						hideNightMode(true);
						mIsOnNightMode = false;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Always consumes the event, including ACTION_UP and any other action.
		return true;
	}
}
