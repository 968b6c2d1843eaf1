/*
 * Hides the face-detect container view, then calls faceDetection, the same steps as
 * ResetDetectRunnable.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class RestartDetectRunnable implements Runnable {
    private Aty_FaceDetect activity;

    RestartDetectRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewContain.setVisibility(View.GONE);
        activity.faceDetection();
    }
}
