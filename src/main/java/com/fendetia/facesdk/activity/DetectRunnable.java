/*
 * Runnable that, when run, calls initGuide on the mActivity of the FaceDetectSuccessCallback it
 * was built with.
 */
package com.fendetia.facesdk.activity;

final class DetectRunnable implements Runnable {
    private FaceDetectSuccessCallback owner;

    DetectRunnable(FaceDetectSuccessCallback callback) {
		this.owner = callback;
	}

	@Override
    public final void run() {
    	this.owner.mActivity.initGuide();
    }
}
