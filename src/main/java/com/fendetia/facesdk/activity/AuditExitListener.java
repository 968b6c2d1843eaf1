/*
 * Button listener for the auditing dialog that DetectFailHandler shows on error 1018. It records
 * analytics event 305, sets result code 121 and closes the detect activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuditExitListener implements DialogInterface.OnClickListener {
    private DetectFailHandler failHandler;

    AuditExitListener(DetectFailHandler handler) {
        this.failHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.failHandler.detectActivity.mEAnalytics.addEvent("305");
        this.failHandler.detectActivity.setResult(121);
        this.failHandler.detectActivity.finish();
    }
}
