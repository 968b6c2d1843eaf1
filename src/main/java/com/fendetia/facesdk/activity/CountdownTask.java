/*
 * Timer task that passes each countdown step to the UI thread, because java.util.Timer runs its
 * tasks on a background thread.
 */
package com.fendetia.facesdk.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    Aty_FaceDetect activity;

    CountdownTask(Aty_FaceDetect activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new CountdownTickRunnable(this));
    }
}
