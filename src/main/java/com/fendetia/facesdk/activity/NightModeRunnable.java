/*
 * Runs 800 ms after BackTapListener sees a double tap. It sets mIsOnNightMode, hides mViewContain
 * and restarts faceDetection.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class NightModeRunnable implements Runnable {
	private BackTapListener tapListener;
	NightModeRunnable(BackTapListener backTapListener) {
		tapListener = backTapListener;
	}

	@Override
	public final void run() {
		tapListener.activity.mIsOnNightMode = true;
		tapListener.activity.mViewContain.setVisibility(View.GONE);
		tapListener.activity.faceDetection();
	}

}
