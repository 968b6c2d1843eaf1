/*
 * Starts face detection on Aty_BaseFaceDetect unless it is finishing. It sets mIsFaceDete; then,
 * if the view's thread exists, it resets the thread's start, save and count flags when it is
 * alive, or starts it when it is not.
 */
package com.fendetia.facesdk.activity;

final class FaceDetectStartRunnable implements Runnable {
	private Aty_BaseFaceDetect activity;
	FaceDetectStartRunnable(Aty_BaseFaceDetect obj) {
		this.activity = obj;
	}

	@Override
	public final void run() {
		if(!activity.isFinishing()){
			activity.mIsFaceDete = true;
			if (activity.mFaceRegistView.sThread != null) {
				if (activity.mFaceRegistView.sThread.isAlive()) {
					activity.mFaceRegistView.sIsStart = true;
					activity.mFaceRegistView.sSavePic = true;
					activity.mFaceRegistView.sCount  = 0;
				} else {
					activity.mFaceRegistView.sThread.start();
				}
			}
		}
	}
}
