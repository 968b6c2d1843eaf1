/*
 * Restarts capture on Aty_FaceFeatures. If the view's thread is alive it resets the start, save
 * and count flags; otherwise it starts the thread. sThread must not be null here.
 */
package com.fendetia.facesdk.activity;

final class FaceRegistStartRunnable implements Runnable {
	private Aty_FaceFeatures activity;
	FaceRegistStartRunnable(Aty_FaceFeatures obj) {
		this.activity = obj;
	}

	@Override
	public final void run() {
		if (activity.mFaceRegistView.sThread.isAlive()) {
			activity.mFaceRegistView.sIsStart = true;
			activity.mFaceRegistView.sSavePic = true;
			activity.mFaceRegistView.sCount = 0;
		} else {
			activity.mFaceRegistView.sThread.start();
		}
	}
}
