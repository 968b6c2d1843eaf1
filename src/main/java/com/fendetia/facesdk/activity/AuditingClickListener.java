/*
 * Handles the confirm button of the under-review dialog for error 1018 by logging event 305, then
 * ends the face detection activity with result code 121.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuditingClickListener implements DialogInterface.OnClickListener {
    private LoginFailCallback parent;

	AuditingClickListener(LoginFailCallback parent) {
		this.parent = parent;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		parent.detect.mEAnalytics.addEvent("305");
        parent.detect.setResult(121);
        parent.detect.finish();
    }
}
