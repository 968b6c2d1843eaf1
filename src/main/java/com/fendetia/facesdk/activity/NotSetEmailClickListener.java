/*
 * Dialog button for Aty_Auth that logs analytics event 313, cancels the dialog and opens
 * Aty_SecureEmail with type notsetemail, without finishing Aty_Auth.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class NotSetEmailClickListener implements DialogInterface.OnClickListener {
	private Aty_Auth activity;
	NotSetEmailClickListener(Aty_Auth activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mEAnalytics.addEvent("313");
		dialog.cancel();
		Intent intent = new Intent(activity, Aty_SecureEmail.class);
		intent.putExtra("type", "notsetemail");
		activity.startActivity(intent);
	}

}
