/*
 * Negative button of AuthCodeFailHandler's auditing dialog for error 1018. It records analytics
 * event 305, sets result code 121 and finishes the detect activity, so the caller receives 121.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuthCodeExitListener implements DialogInterface.OnClickListener {
    private AuthCodeFailHandler failHandler;

    AuthCodeExitListener(AuthCodeFailHandler handler) {
        this.failHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.failHandler.detectActivity.mEAnalytics.addEvent("305");
        this.failHandler.detectActivity.setResult(121);
        this.failHandler.detectActivity.finish();
    }
}
