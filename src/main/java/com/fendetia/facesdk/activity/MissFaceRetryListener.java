/*
 * DetectFailHandler version of the missing-face button. It logs event 306, hides the container,
 * passes the phone to missUserFace and restarts detection with action 7, where the rebind path
 * uses action 2.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class MissFaceRetryListener implements DialogInterface.OnClickListener {
    private DetectFailHandler owner;
    private final String phone;

    MissFaceRetryListener(DetectFailHandler owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("306");

        owner.detectActivity.mViewContain.setVisibility(View.GONE);
        owner.detectActivity.mRegistView.missUserFace(phone);
        owner.detectActivity.mAction = 7;
        owner.detectActivity.faceDetection();
    }
}
