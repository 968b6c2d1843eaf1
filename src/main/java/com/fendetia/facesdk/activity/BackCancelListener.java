/*
 * Back button of AuthorizedFailCallback's 1006 network-error dialog. It sets result code 106 and
 * finishes the detect activity without logging the 304 event that ExitOnBackListener records.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnClickListener {
    private AuthorizedFailCallback failHandler;

    BackCancelListener(AuthorizedFailCallback handler) {
        this.failHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.failHandler.detectActivity.setResult(106);
        this.failHandler.detectActivity.finish();
    }
}
