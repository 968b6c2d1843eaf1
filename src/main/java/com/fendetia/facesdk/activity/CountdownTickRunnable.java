/*
 * Runs one countdown step on the UI thread, showing the seconds left while the count is positive
 * and cancelling the timer at zero or below.
 */
package com.fendetia.facesdk.activity;

final class CountdownTickRunnable implements Runnable {
    private CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.mCountdownSeconds <= 0) {
            task.activity.mRegistView.timeLessThan0();
            task.activity.mCountdownTask.cancel();
        } else {
            task.activity.mRegistView.timeMoreThan0(task.activity.mCountdownSeconds);
        }
        // The count drops on every tick, so a start of 3 shows 3, 2 and 1, and the next tick takes
        // the zero branch.
        task.activity.mCountdownSeconds--;
    }
}
