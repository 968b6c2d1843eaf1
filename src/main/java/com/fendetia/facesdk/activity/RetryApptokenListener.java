/*
 * Retry button of AuthorizedFailCallback's 1006 dialog. It requests a new app token, and
 * RetryApptokenSuccess then restarts login using the token phone captured here.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class RetryApptokenListener implements DialogInterface.OnClickListener {
    private final String tokenPhone;
    /**
     * Package-visible so RetryApptokenSuccess can reach the activity through this listener's
     * handler.
     */
    AuthorizedFailCallback failHandler;

    RetryApptokenListener(AuthorizedFailCallback handler, String phone) {
        this.failHandler = handler;
        this.tokenPhone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SuperID.requestApptoken(this.failHandler.detectActivity.mContext,
            new RetryApptokenSuccess(this, tokenPhone),
            new RetryApptokenFailHandler(this));
    }
}
