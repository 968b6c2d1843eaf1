/*
 * On success, finishes Aty_Auth with result code 109, the same code AccessTokenSuccessCallback
 * uses when mAppUserInfo is empty.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AuthResultSuccessCallback implements SuperID.IntSuccessCallback{
	private Aty_Auth activity;

	AuthResultSuccessCallback(Aty_Auth activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int uid) {
		activity.setResult(109);
		activity.finish();
	}

}
