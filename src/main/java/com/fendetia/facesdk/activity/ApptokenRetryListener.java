/*
 * Retry button of the rebind network-error dialog. It requests a new app token and, on success,
 * repeats the rebind login with the phone and code captured when the dialog was built.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class ApptokenRetryListener implements DialogInterface.OnClickListener {
    RebundleFailCallback owner;
    private final String phone;
    private final String code;

    ApptokenRetryListener(RebundleFailCallback owner, String phone, String code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SuperID.requestApptoken(owner.activity.mContext, new ApptokenSuccessCallback(this, phone, code),
                new ApptokenFailCallback(this));
    }
}
