package com.fendetia.facesdk.activity;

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
            // 8 is View.GONE, so the container also stops taking layout space. Skipped if the
            // activity is already finishing.
            this.failHandler.detectActivity.mViewContain.setVisibility(8);
            Aty_FaceDetect.onContainHidden(this.failHandler.detectActivity, pendingPhone);
        }
    }
}
