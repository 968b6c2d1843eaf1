/*
 * Posted 800 ms after a failed verification when mAction is 3; ends the detection activity with
 * result code 124.
 */
package com.fendetia.facesdk.activity;

final class FinishResultRunnable implements Runnable {
    private LoginFailCallback parent;

	FinishResultRunnable(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void run() {
        parent.detect.setResult(124);
		parent.detect.finish();
    }
}
