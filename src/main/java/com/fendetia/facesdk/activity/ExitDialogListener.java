/*
 * Exit button of an AuthCodeFailHandler dialog. It records analytics event 311, then finishes the
 * detecting activity with result 108.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private AuthCodeFailHandler owner;

    ExitDialogListener(AuthCodeFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        owner.detectActivity.mEAnalytics.addEvent("311");

        owner.detectActivity.setResult(108);
        owner.detectActivity.finish();
    }
}
