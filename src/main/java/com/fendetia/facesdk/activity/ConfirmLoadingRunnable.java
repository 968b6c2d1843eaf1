/*
 * Delayed step that sets the login button back to the confirm label, shows loading and restarts
 * login with the captured phone. It is skipped once the activity is finishing.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.MResource;

final class ConfirmLoadingRunnable implements Runnable {

    private Aty_FaceDetect detectActivity;
    private final String pendingPhone;

    ConfirmLoadingRunnable(Aty_FaceDetect activity, String phone) {
        this.detectActivity = activity;
        this.pendingPhone = phone;
    }

    @Override
    public final void run() {
        if (!this.detectActivity.isFinishing()) {
            this.detectActivity.mLoginView.btnSetText(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"));
            this.detectActivity.mLoadingView.showLoading("");
            // A null third argument means no token phone, so login runs with the typed phone, as
            // in RetryAuthClickListener.
            Aty_FaceDetect.startLogin(this.detectActivity, pendingPhone, null);
        }
    }
}
