/*
 * Runs on the Timer's thread, so it posts ShowResultViewsRunnable to the activity's UI thread,
 * where views may be changed.
 */
package com.fendetia.facesdk.activity;

import java.util.TimerTask;

final class FaceDetectTimerTask extends TimerTask {
    Aty_BaseFaceDetect activity;
    FaceDetectTimerTask(Aty_BaseFaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ShowResultViewsRunnable(this));
    }
}
