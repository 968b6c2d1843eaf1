/*
 * Retry button of AuthorizedFailCallback's generic error dialog. It logs event 303, shows loading
 * and restarts login directly, without refreshing the app token.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RetryAuthClickListener implements DialogInterface.OnClickListener {
    private AuthorizedFailCallback failHandler;

    private final String tokenPhone;

    RetryAuthClickListener(AuthorizedFailCallback handler, String phone) {
        this.failHandler = handler;
        this.tokenPhone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.failHandler.detectActivity.mEAnalytics.addEvent("303");
        this.failHandler.detectActivity.mLoadingView.showLoading("");
        // A token-login phone goes in startLogin's third argument with a null typed phone.
        // Otherwise mEmptyText, set by AuthorizedFailCallback, is sent as the typed phone.
        if (this.tokenPhone != null) {
            Aty_FaceDetect.startLogin(this.failHandler.detectActivity, null, tokenPhone);
            return;
        }
        Aty_FaceDetect.startLogin(this.failHandler.detectActivity, this.failHandler.detectActivity.mEmptyText, null);
    }
}
