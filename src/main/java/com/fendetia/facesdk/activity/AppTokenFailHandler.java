/*
 * Failure callback for the retry dialog's app-token request. It keeps no state and does nothing.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AppTokenFailHandler implements SuperID.FailCallback {
	AppTokenFailHandler(RetryTokenClickListener click) {
	}

	@Override
	public final void onFail() {
	}
}
