/*
 * Handles a failed app-token request on the face-detect screen. It records an analytics event,
 * hides the loading view and shows a network-error dialog. Retry asks the activity for a new app
 * token through RetryFaceDetectListener, and Back finishes the activity through
 * DismissFinish304Listener.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.MResource;

final class ApptokenFailDialogCallback implements SuperID.FailCallback {
    Aty_FaceDetect activity;

    ApptokenFailDialogCallback(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail() {
        activity.mEAnalytics.addEvent("410");

        activity.mLoadingView.hideLoading(activity, false);
        activity.mDialogBuilder = new AlertDialog.Builder(activity);
        // setCancelable(false) means the user must choose Retry or Back to leave the dialog.
        activity.mDialogBuilder.setMessage(MResource.getIdByName(activity.getApplication(),
                "string", "superid_tips_neterror"))
                .setCancelable(false)
                .setPositiveButton(MResource.getIdByName(activity.getApplication(),
                        "string", "superid_action_retry"),
                        new RetryFaceDetectListener(this))
                .setNegativeButton(MResource.getIdByName(activity.getApplication(),
                        "string", "superid_action_back"), new DismissFinish304Listener(this)).show();
    }
}
