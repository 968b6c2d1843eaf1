/*
 * Hides the container view on the face-detect screen and restarts face detection without changing
 * any other state.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class ResetDetectRunnable implements Runnable {
    private Aty_FaceDetect activity;

    ResetDetectRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewContain.setVisibility(View.GONE);
        activity.faceDetection();
    }
}
