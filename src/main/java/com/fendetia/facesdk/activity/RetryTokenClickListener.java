/*
 * Retry button of DetectFailHandler's 1006 network-error dialog. It requests a new app token.
 * AppTokenSuccessHandler then restarts token authentication with the phone and token stored here,
 * and AppTokenFailHandler does nothing on failure.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class RetryTokenClickListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so AppTokenSuccessHandler can reach the activity through this listener.
     */
    DetectFailHandler failHandler;
    private final String pendingPhone;
    private final String pendingAppToken;

    RetryTokenClickListener(DetectFailHandler handler, String phone, String token) {
        this.failHandler = handler;
        this.pendingPhone = phone;
        this.pendingAppToken = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SuperID.requestApptoken(this.failHandler.detectActivity.mContext,
            new AppTokenSuccessHandler(this, pendingPhone, pendingAppToken),
            new AppTokenFailHandler(this));
    }
}
