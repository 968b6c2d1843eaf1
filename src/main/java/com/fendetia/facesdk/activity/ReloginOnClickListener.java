/*
 * AuthCodeFailHandler dialog button that logs event 303 and requests a new authorization code for
 * the captured phone, instead of submitting a login.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ReloginOnClickListener implements DialogInterface.OnClickListener {
    private AuthCodeFailHandler owner;
    private final String phone;

    ReloginOnClickListener(AuthCodeFailHandler owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("303");

        owner.detectActivity.requestAuthCode(phone);
    }
}
