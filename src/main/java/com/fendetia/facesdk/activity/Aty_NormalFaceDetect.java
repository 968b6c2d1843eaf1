/*
 * Face-info capture activity for actions 5 and 6. onCreate starts detection, then finishes if no
 * app token is cached or the action is unknown. When a face is found, mFaceCallback shows loading
 * and runs EmotionCheckRunnable 500 ms later; getCommonEmotion posts FaceAttributeTask after 800
 * ms.
 */
package com.fendetia.facesdk.activity;

import android.os.Bundle;
import android.view.View;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.common.MResource;

public class Aty_NormalFaceDetect extends Aty_BaseFaceDetect{

	protected String mAppToken;
	int mAction;
	
	protected void getCommonEmotion(){
		mHandler.postDelayed(new FaceAttributeTask(this),800);
	}


	@Override
	protected void mFaceCallback() {
		super.mFaceCallback();
		mViewContain.setVisibility(View.VISIBLE);
		mLoadingView.showLoading("");
		mHandler.postDelayed(new EmotionCheckRunnable(this),500);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_facedete"));
		
		initFaceDetect();
		// Detection starts before the token and action checks, so it has already begun when those
		// checks call finish.
		faceDetection();

		mAppToken = Cache.getCached(mContext, "app_token");
		mAction = getIntent().getExtras().getInt("intent_action", 0);
		if(mAppToken.equals("")){
			DebugMode.error(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "superid_tips_apptokennull")));
			// finish does not return from onCreate, so the action switch below still runs after
			// this.
			finish();
		}
		// Actions 5 and 6 set the same title; any other value, including the default 0, finishes.
		switch (mAction) {
		case 5://commonEmotion
			 mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_faceinfo"));
			break;
		case 6://commonEmotion
			 mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_faceinfo"));
			break;
		default:
			DebugMode.error(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "superid_tips_actionnull")));
			finish();
			break;
		}
		
	}
	
	public void btnBack(View v){
		mFaceRegistView.pause();
		mFaceRegistView.resetCamera();
		finish();
	}
	
}
