/*
 * Confirm button of the auditing dialog raised for rebind error 1018. It logs event 305 and closes
 * the face-detect activity with result 121.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuditingDismissListener implements DialogInterface.OnClickListener {
    private RebundleFailCallback owner;

    AuditingDismissListener(RebundleFailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.mEAnalytics.addEvent("305");
        owner.activity.setResult(121);
        owner.activity.finish();
    }
}
