/*
 * Delayed check on the normal face-detect screen. If the screen is not finishing and its action is
 * 5, it requests the common emotion.
 */
package com.fendetia.facesdk.activity;

final class EmotionCheckRunnable implements Runnable {
    private Aty_NormalFaceDetect activity;

    EmotionCheckRunnable(Aty_NormalFaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            switch (activity.mAction) {
                case 5:
                    activity.getCommonEmotion();
                    break;
            }
        }
    }
}
