/*
 * Button listener for the auditing dialog that AuthorizedFailCallback shows on code 1018. It
 * records event 305, sets result code 121 and finishes the detect activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AuditExitListener2 implements DialogInterface.OnClickListener {
	private AuthorizedFailCallback failHandler;

	AuditExitListener2(AuthorizedFailCallback handler) {
		this.failHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.failHandler.detectActivity.mEAnalytics.addEvent("305");
		this.failHandler.detectActivity.setResult(121);
		this.failHandler.detectActivity.finish();
	}
}
