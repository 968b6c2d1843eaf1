/*
 * Failure callback for the app-token refresh that RetryApptokenListener starts. It keeps no state
 * and does nothing.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class RetryApptokenFailHandler implements SuperID.FailCallback {
	RetryApptokenFailHandler (RetryApptokenListener listener){
	}

	@Override
	public final void onFail() {
	}
}
