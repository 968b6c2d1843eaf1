/*
 * Timeout for face capture on the features screen. If detection is still running and the activity
 * is not finishing, it stops the preview and reports the failure.
 */
package com.fendetia.facesdk.activity;

final class FaceDataTimeoutRunnable implements Runnable {
    private Aty_FaceFeatures activity;

    FaceDataTimeoutRunnable(Aty_FaceFeatures activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mIsFaceDete && !activity.isFinishing()) {
            activity.stopCameraPreView();
            activity.getFaceDataFail();
        }
    }
}
