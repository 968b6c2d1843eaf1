/*
 * When face detection finishes, logs event "102" only if mAddData is set, shuts down night mode
 * and its timer, hides the info surface, clears mIsFaceDete, and runs mFaceCallback.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.view.FaceRegistView;

import java.io.File;

/**
 * 人脸检测完成回调
 */
final class FaceDetectCallback implements FaceRegistView.IFaceCallback {

	private Aty_BaseFaceDetect detect;

	FaceDetectCallback(Aty_BaseFaceDetect detect) {
		this.detect = detect;
	}

	@Override
	public final void faceCallback() {
		if (this.detect.mAddData) {
			this.detect.mEAnalytics.addEvent("102");
		}

		this.detect.mCanStartNightMode = false;

		if (this.detect.nightModeVisible) {
			this.detect.hideNightMode(false);
		}

		this.detect.stopNightModeTimer();

		this.detect.mInfoSurfaceView.setVisibility(View.INVISIBLE);
		this.detect.mIsFaceDete = false;

		// mFaceCallback runs before mFile is reassigned, so it still sees the previous mFile
		// value.
		this.detect.mFaceCallback();

		this.detect.mFile = new File(SDKConfig.TEMP_PATH + "/face.bin");
	}
}
