/*
 * Back button of the dialog for error 1006: ends the detection activity with result code 106 and,
 * unlike CancelClickListener, logs no event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ExitClickListener implements  DialogInterface.OnClickListener {
    private LoginFailCallback parent;

	ExitClickListener(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.detect.setResult(106);
        parent.detect.finish();
    }
}
