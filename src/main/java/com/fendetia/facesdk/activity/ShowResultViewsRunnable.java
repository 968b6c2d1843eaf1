/*
 * Runs on the UI thread after FaceDetectTimerTask fires, and does nothing if the activity is
 * finishing. It stops capture in FaceRegistView by clearing the start and save flags, and logs
 * event 103 only when mAddData is set. It then makes the no-face tip and the scan image visible,
 * each with its own animation.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.SAnimation;

final class ShowResultViewsRunnable implements Runnable {
	private FaceDetectTimerTask timerTask;
	ShowResultViewsRunnable(FaceDetectTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	@Override
	public final void run() {
		if (!timerTask.activity.isFinishing()) {
			if(timerTask.activity.mAddData){
				timerTask.activity.mEAnalytics.addEvent("103");
			}
			timerTask.activity.mFaceRegistView.sIsStart = false;
			timerTask.activity.mFaceRegistView.sSavePic = false;
			timerTask.activity.noFaceTipsText.setVisibility(View.VISIBLE);
			timerTask.activity.noFaceTipsText.setAnimation(
					SAnimation.alphaShow());
			timerTask.activity.scanFaceImage.setVisibility(View.VISIBLE);
			timerTask.activity.scanFaceImage.setAnimation(
					SAnimation.animAlpha(timerTask.activity.scanFaceImage,
							timerTask.activity.mFaceRegistView,
							timerTask.activity.noFaceTipsText));
		}
	}
}
