package com.fendetia.facesdk.activity;

import android.view.View;

final class HideContainRunnable implements Runnable {
    private DetectFailHandler failHandler;
    private final String pendingPhone;

    HideContainRunnable(DetectFailHandler handler, String phone) {
        this.failHandler = handler;
        this.pendingPhone = phone;
    }

    @Override
    public final void run() {
        if (!this.failHandler.detectActivity.isFinishing()) {
            // The container is hidden and stops taking layout space. Skipped if the activity is
            // already finishing.
            this.failHandler.detectActivity.mViewContain.setVisibility(View.GONE);
            Aty_FaceDetect.onContainHidden(this.failHandler.detectActivity, pendingPhone);
        }
    }
}
