/*
 * Cancel button of a DetectFailHandler dialog. It logs analytics event 304 and finishes the
 * detecting activity with result 106.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    private DetectFailHandler owner;

    CancelClickListener2(DetectFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("304");
        owner.detectActivity.setResult(106);
        owner.detectActivity.finish();
    }
}
