/*
 * Puts the face-detect screen into bundle mode by setting the bundle flag and title, hides the
 * container view, then starts detection.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.MResource;

final class BundleTitleRunnable implements Runnable {
    private Aty_FaceDetect activity;

    BundleTitleRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Aty_FaceDetect.setBundleMode(activity, true);
        activity.mTvBarTitle.setText(MResource.getIdByName(activity.getApplication(),
                "string", "superid_title_bundle"));
        activity.mViewContain.setVisibility(View.GONE);
        // mAction is set to 2 before faceDetection runs, the same value MissFaceDialogListener
        // sets.
        activity.mAction = 2;
        activity.faceDetection();
    }
}
