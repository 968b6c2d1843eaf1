/*
 * Posted by AuthorizedSuccessCallback. It starts the face detection flow with the phone held in
 * mEmptyText, unless the activity is already finishing.
 */
package com.fendetia.facesdk.activity;

final class AuthDelayRunnable implements Runnable {
    private AuthorizedSuccessCallback authHandler;

    AuthDelayRunnable(AuthorizedSuccessCallback handler) {
        this.authHandler = handler;
    }

    @Override
    public final void run() {
        if (!this.authHandler.detectActivity.isFinishing()) {
            // Turns an empty phone into null before the flow starts. mEmptyText must be non-null
            // here, or equals throws.
            if (this.authHandler.detectActivity.mEmptyText.equals("")) {
                this.authHandler.detectActivity.mEmptyText = null;
            }
            Aty_FaceDetect.startFaceDetectFlow(this.authHandler.detectActivity, this.authHandler.detectActivity.mEmptyText);
        }
    }
}
