/*
 * Button of the missing-face dialog raised for rebind error 1012. It logs event 306, hides the
 * container and passes the phone to the register view's missUserFace. It then restarts detection
 * with action 2.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class MissFaceDialogListener implements DialogInterface.OnClickListener {
    private RebundleFailCallback owner;
    private final String phone;

    MissFaceDialogListener(RebundleFailCallback owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.mEAnalytics.addEvent("306");

        owner.activity.mViewContain.setVisibility(View.GONE);
        owner.activity.mRegistView.missUserFace(phone);
        owner.activity.mAction = 2;
        owner.activity.faceDetection();
    }
}
