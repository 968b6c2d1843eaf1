/*
 * Switches the detect activity to the unfreeze action. It hides the view container, sets mAction
 * to 4, shows the unfreeze title in the bar and then starts face detection.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.MResource;

final class UnfreezeRunnable implements Runnable {

    private Aty_FaceDetect detectActivity;

    UnfreezeRunnable(Aty_FaceDetect activity) {
        this.detectActivity = activity;
    }

    @Override
    public final void run() {
        this.detectActivity.mViewContain.setVisibility(View.GONE);
        this.detectActivity.mAction = 4;
        this.detectActivity.mTvBarTitle.setText(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_title_unfreeze"));
        this.detectActivity.faceDetection();
    }
}
