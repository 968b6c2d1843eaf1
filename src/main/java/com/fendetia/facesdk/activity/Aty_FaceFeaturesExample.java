package com.fendetia.facesdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.MResource;

/**
 * A host screen built on Aty_FaceFeatures: with an app token it looks for a face for up to 15
 * seconds and shows the attributes the server reads from it.
 */
public class Aty_FaceFeaturesExample extends Aty_FaceFeatures {
	private TextView mTvFaceData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_facefeatures"));
		mTvFaceData = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_facedata"));
		initFaceEmotion();
		SuperID.requestApptoken(this, new SuperID.SuccessCallback() {
			@Override
			public void onSuccess(String appToken) {
				faceDetecion();
				cancleFacedete(15);
			}
		}, new SuperID.FailCallback() {
			@Override
			public void onFail() {
				getFaceDataFail();
			}
		});
	}

	@Override
	public void faceDataCallback(String featuresList) {
		super.faceDataCallback(featuresList);
		mTvFaceData.setText(featuresList);
	}
}
