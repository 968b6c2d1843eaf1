/*
 * Dialog button for Aty_Auth that logs analytics event 314 and cancels the dialog, leaving the
 * activity running.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private Aty_Auth activity;
	CancelDialogListener(Aty_Auth activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mEAnalytics.addEvent("314");
		dialog.cancel();
	}

}
