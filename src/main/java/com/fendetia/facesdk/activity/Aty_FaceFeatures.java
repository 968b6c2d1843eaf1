/*
 * Base activity for camera face capture. A subclass calls setContentView and then initFaceEmotion,
 * which binds FaceRegistView to the preview surface, sets its detection flags, and registers the
 * face callback and camera-error listener. faceDetecion starts the preview and, 100 ms later, the
 * capture runnable; cancleFacedete schedules a timeout. The static accelerometer is started and
 * stopped in onResume and onPause only by the instance held in sInstance. requestAppGetEmotion
 * sends mFile with the cached token, device id and position, and requestFail maps the failure
 * codes to a retry dialog, a 117 result or getFaceDataFail.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAppGetAttributes;
import com.fendetia.facesdk.view.FaceRegistView;
import com.selvito.androidapi.face.Accelerometer;

import java.io.File;

public class Aty_FaceFeatures extends Activity{
	
	/**
	 * Static handle to the last activity that ran initFaceEmotion. It is cleared when that
	 * activity is destroyed.
	 */
	public static Aty_FaceFeatures sInstance = null;
	private SurfaceView mInfoSurfaceView;
	File	mFile;
	Context mContext;

	FaceRegistView mFaceRegistView;
	private FrameLayout		mContainer;
	/**
	 * Static and shared, so only the instance held in sInstance starts, stops or clears it.
	 */
	static Accelerometer		acc;
	
	/**
	 * Set by faceDetecion. Each later onResume then starts the view's sThread.
	 */
	boolean 				mIsFaceDete = false;
	
	private void cameraError(){
		mFaceRegistView.cameraError( new CameraErrorIgnoreListener(this));
	}
	
	private void faceCallback(){
		mFaceRegistView.setFaceCallback(new FaceRegistCallback(this));
	}

	/**
	 * setContentView first
	 * before the initFaceEmotion method is used
	 */
	public void initFaceEmotion(){
		// Taking sInstance here makes this the instance allowed to control acc in onResume,
		// onPause and onDestroy.
		sInstance = this;
		mContext = this;
		acc = new Accelerometer(this);
		acc.start();
		mFaceRegistView = (FaceRegistView) findViewById( MResource.getIdByName(getApplication(), "id", "mFaceRegistView"));
		mInfoSurfaceView = (SurfaceView) findViewById(MResource.getIdByName(getApplication(), "id", "infoSurfaceView"));
		mContainer = (FrameLayout)findViewById(MResource.getIdByName(getApplication(), "id", "container"));
		mFaceRegistView.setSurfaceView(mInfoSurfaceView,null);
		mFaceRegistView.sIsFastDetect = true;
		mFaceRegistView.sIsCommonFaceEmotion = true;
		mFaceRegistView.sShowBorder = false;
		if (Utils.appActionRight(this, "canAccessPreview")) {
			mContainer.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE, so the hidden preview keeps its space in the layout.
			mContainer.setVisibility(View.INVISIBLE);
		}
		faceCallback();
		cameraError();
	}
	
	@Override
	public void setContentView(int layoutResID){
		super.setContentView(layoutResID);
	}
	public void startCameraPreView(){
		mFaceRegistView.startPreview();
	}
	public void stopCameraPreView(){
		mFaceRegistView.stopPreview();
	}
	
	public void setFrameSize(int w,int h){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mContainer.getLayoutParams();
		// The arguments are in dp and converted to pixels, so the same size looks alike on screens
		// of different density.
		params.width = 	Utils.dipToPixels(this,w);
		params.height = Utils.dipToPixels(this, h);
		mContainer.setLayoutParams(params);
		
	}

	public void requestFaceData(){	
	}
	
	public void loginWithSuperID(){
		
	}
	
	/**
	 * 开始人脸识别
	 */
	public void faceDetecion(){
		startCameraPreView();
		mIsFaceDete = true;
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the UI thread.
		handler.postDelayed(new FaceRegistStartRunnable(this), 100);
	}
	
	
	public void cancleFacedete(int miao){
		Handler handler = new Handler();
		// The argument is in seconds; for example, 5 schedules the timeout 5000 ms later.
		handler.postDelayed(new FaceDataTimeoutRunnable(this), (miao)*1000);
	}
	


	@Override
	protected void onResume() {
		// Only the owning instance restarts the shared accelerometer.
		if (sInstance == this) {
			acc.start();
		}
		mFaceRegistView.onStartPreview(this);
		mFaceRegistView.detection();
		if (mIsFaceDete) {
			mFaceRegistView.sThread.start();
		}
		super.onResume();
	}
	
	public void faceDataCallback(String featuresList){
		stopCameraPreView();
	}
	
	public void getFaceDataFail(){//录入人脸失败
		stopCameraPreView();
	}
	
    
	@Override
	protected void onDestroy() {
		if(mFile!=null){
			// The capture file is deleted only if it was set and still exists.
			if(mFile.exists()){
				mFile.delete();
			}
		}
		mFaceRegistView.resetCamera();
		// Clears the static handle only if this instance still owns it, so a newer owner keeps its
		// accelerometer.
		if (sInstance == this) {
			sInstance = null;
			acc = null;
		}
		super.onDestroy();
	}
	

	final  void requestAppGetEmotion(){
		new MsdkAppGetAttributes(this,Cache.getCached(this, "app_token"),
				Cache.getCached(this, "device_id"), mFile, "none",
				Cache.getCached(mContext, "position"), 
				new AppAttributesSuccessCallback(this),new AppAttributesFailCallback(this));
	}

	@Override
	public void onPause() {
		mFaceRegistView.pause();
		if (sInstance == this) {
			acc.stop();
		}
		super.onPause();
	}

	

	/**
	 * 请求结果不成功时的处理
	 */
	protected void requestFail(int result){
		// 1006 shows a dialog that cannot be cancelled, with retry and back buttons. 1016 returns
		// result 117 and finishes. Any other code is treated as a failed capture.
		switch (result) {
		case 1006:
			new AlertDialog.Builder(this).setMessage(MResource.getIdByName(getApplication(), "string", "superid_tips_neterror"))
			.setCancelable(false).setPositiveButton(MResource.getIdByName(getApplication(), "string", "superid_action_retry"), new EmotionRetryListener(this))
			.setNegativeButton(MResource.getIdByName(getApplication(), "string", "superid_action_back"), new FeaturesCloseListener(this)).show();
			break;
		case 1016:
			setResult(117);
			finish();
			break;
		default:
			getFaceDataFail();
			break;
		}
	}
	
}
