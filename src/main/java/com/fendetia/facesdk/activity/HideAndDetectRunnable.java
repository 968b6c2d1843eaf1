/*
 * Hides the container view on the face-detect screen and restarts face detection, with no other
 * change of state.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class HideAndDetectRunnable implements Runnable {
    private Aty_FaceDetect activity;

    HideAndDetectRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewContain.setVisibility(View.GONE);
        activity.faceDetection();
    }
}
