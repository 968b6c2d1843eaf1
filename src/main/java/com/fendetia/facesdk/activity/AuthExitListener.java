/*
 * Button listener for the auditing dialog that AuthorizedSuccessCallback shows on code 1018. It
 * logs event 305, sets result code 121 and finishes the detect activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuthExitListener implements DialogInterface.OnClickListener {
    private AuthorizedSuccessCallback authHandler;

    AuthExitListener(AuthorizedSuccessCallback handler) {
        this.authHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.authHandler.detectActivity.mEAnalytics.addEvent("305");
        this.authHandler.detectActivity.setResult(121);
        this.authHandler.detectActivity.finish();
    }
}
