/*
 * Retry button of the app-token network-error dialog. It asks the face-detect activity to request
 * its app token again.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RetryFaceDetectListener implements DialogInterface.OnClickListener {
    private ApptokenFailDialogCallback owner;

    RetryFaceDetectListener(ApptokenFailDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.requestAppToken();
    }
}
