/*
 * Close button of an AuthCodeFailHandler dialog. It records analytics event 304, then sets result
 * 106 and finishes the detecting activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CloseResult106Listener implements DialogInterface.OnClickListener {
    private AuthCodeFailHandler owner;

    CloseResult106Listener(AuthCodeFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("304");

        owner.detectActivity.setResult(106);
        owner.detectActivity.finish();
    }
}
