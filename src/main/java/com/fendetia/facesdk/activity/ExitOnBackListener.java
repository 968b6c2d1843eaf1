/*
 * Back button of AuthorizedFailCallback's generic network-error dialog. It logs event 304, sets
 * result code 106 and finishes the detect activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ExitOnBackListener implements DialogInterface.OnClickListener {
    private AuthorizedFailCallback failHandler;

    ExitOnBackListener(AuthorizedFailCallback handler) {
        this.failHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.failHandler.detectActivity.mEAnalytics.addEvent("304");
        this.failHandler.detectActivity.setResult(106);
        this.failHandler.detectActivity.finish();
    }
}
