/*
 * Hides the face-detect container and restarts detection, the same steps as RestartDetectRunnable
 * and ResetDetectRunnable.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class RetryDetectRunnable2 implements Runnable {
    private Aty_FaceDetect activity;

    RetryDetectRunnable2(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewContain.setVisibility(View.GONE);
        activity.faceDetection();
    }
}
