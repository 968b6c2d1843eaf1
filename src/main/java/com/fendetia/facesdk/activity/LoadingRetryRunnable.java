/*
 * Delayed step that, unless the activity is finishing, shows loading and restarts login with the
 * captured phone and no token phone. Unlike ConfirmLoadingRunnable, it leaves the button text
 * alone.
 */
package com.fendetia.facesdk.activity;

final class LoadingRetryRunnable implements Runnable {

    private Aty_FaceDetect detectActivity;
    private final String pendingPhone;

    LoadingRetryRunnable(Aty_FaceDetect activity, String phone) {
        this.detectActivity = activity;
        this.pendingPhone = phone;
    }

    @Override
    public final void run() {
        if (!this.detectActivity.isFinishing()) {
            this.detectActivity.mLoadingView.showLoading("");
            Aty_FaceDetect.startLogin(this.detectActivity, pendingPhone, null);
        }
    }
}
