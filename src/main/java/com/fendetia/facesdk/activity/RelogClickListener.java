/*
 * DetectFailHandler dialog button that logs analytics event 303 and submits the login again with
 * the phone and code captured when the dialog was built.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RelogClickListener implements DialogInterface.OnClickListener {
    private DetectFailHandler owner;
    private final String phone;
    private final String code;

    RelogClickListener(DetectFailHandler owner, String phone, String code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("303");
        Aty_FaceDetect.submitLogin(owner.detectActivity, phone, code);
    }
}
