/*
 * Delayed step that, while the activity is alive, chooses between registration and token
 * authentication. It passes along the phone and app token captured when it was posted.
 */
package com.fendetia.facesdk.activity;

final class ChooseFlowRunnable implements Runnable {

    private Aty_FaceDetect detectActivity;
    private final String pendingPhone;
    private final String pendingAppToken;

    ChooseFlowRunnable(Aty_FaceDetect activity, String phone, String token) {
        this.detectActivity = activity;
        this.pendingPhone = phone;
        this.pendingAppToken = token;
    }

    @Override
    public final void run() {
        if (!this.detectActivity.isFinishing()) {
            // mUseRegPhone is read when the step runs, not when it is built, so a change made
            // during the delay takes effect.
            if (this.detectActivity.mUseRegPhone) {
                Aty_FaceDetect.startRegist(this.detectActivity, pendingPhone, pendingAppToken);
                return;
            }
            Aty_FaceDetect.startAuthWithToken(this.detectActivity, pendingPhone, pendingAppToken);
        }
    }
}
