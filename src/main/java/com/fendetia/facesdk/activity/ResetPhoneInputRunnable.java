/*
 * Resets the retry count to zero, shows the loading view, resets detection and clears the phone
 * field on the face-detect screen.
 */
package com.fendetia.facesdk.activity;

final class ResetPhoneInputRunnable implements Runnable {
    private Aty_FaceDetect activity;

    ResetPhoneInputRunnable(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mRetryStep = 0;
        Aty_FaceDetect.setLoadingVisible(activity, true);
        Aty_FaceDetect.resetDetect(activity);
        activity.mLoginView.edphoneSetText("");
    }
}
