/*
 * Back button of the app-token network-error dialog. It logs analytics event 304, then finishes
 * the face-detect activity with result 106.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class DismissFinish304Listener implements DialogInterface.OnClickListener {
    private ApptokenFailDialogCallback owner;

    DismissFinish304Listener(ApptokenFailDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.mEAnalytics.addEvent("304");
        owner.activity.setResult(106);
        owner.activity.finish();
    }
}
