/*
 * Posted 500 ms after DetectFailHandler resets failCount. It retries the phone request with the
 * phone stored in the activity's retryPhone.
 */
package com.fendetia.facesdk.activity;

final class DelayedRetryRunnable implements Runnable {
    private DetectFailHandler failHandler;

    DelayedRetryRunnable(DetectFailHandler handler) {
        this.failHandler = handler;
    }

    @Override
    public final void run() {
        Aty_FaceDetect.retryPhoneRequest(this.failHandler.detectActivity, this.failHandler.detectActivity.retryPhone);
    }
}
