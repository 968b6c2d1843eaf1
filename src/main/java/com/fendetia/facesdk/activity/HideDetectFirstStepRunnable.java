/*
 * Hides the container view and starts detection, then stores no under the isfirststep cache key to
 * mark the first step as done.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.Cache;

final class HideDetectFirstStepRunnable implements Runnable {
    private Aty_FaceDetect activity;

    HideDetectFirstStepRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewContain.setVisibility(View.GONE);
        activity.faceDetection();
        Cache.saveCached(activity.mContext, "isfirststep", "no");
    }
}
