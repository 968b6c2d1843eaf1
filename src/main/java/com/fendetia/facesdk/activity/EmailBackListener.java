/*
 * Back button of the dialog shown by SendEmailVerifyFailCallback. It finishes Aty_SecureEmail with
 * result code 106 without resending the verification email.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class EmailBackListener  implements DialogInterface.OnClickListener {
	private SendEmailVerifyFailCallback failCallback;
	EmailBackListener(SendEmailVerifyFailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		failCallback.activity.setResult(106);
		failCallback.activity.finish();
	}

}
