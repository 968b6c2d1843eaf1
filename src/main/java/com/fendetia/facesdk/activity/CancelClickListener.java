/*
 * Back button of the unknown-error dialog in LoginFailCallback: logs event 304, then ends the
 * detection activity with result code 106.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CancelClickListener implements  DialogInterface.OnClickListener {
    private LoginFailCallback parent;

	CancelClickListener(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		parent.detect.mEAnalytics.addEvent("304");
        parent.detect.setResult(106);
        parent.detect.finish();
    }
}
