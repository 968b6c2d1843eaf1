/*
 * Retry button of the fallback rebind error dialog. It logs event 303 and calls retryLogin
 * directly with the captured phone and code, whereas ApptokenRetryListener requests a new app
 * token first.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RetryApptokenListener2 implements DialogInterface.OnClickListener {
    private RebundleFailCallback owner;
    private final String phone;
    private final String code;

    RetryApptokenListener2(RebundleFailCallback owner, String phone, String code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.mEAnalytics.addEvent("303");
        Aty_FaceDetect.retryLogin(owner.activity, phone, code);
    }
}
