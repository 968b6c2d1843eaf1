/*
 * Failure callback for the app-token request started by RetryAppTokenListener; onFail changes no
 * state.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AppTokenFailCallback2  implements SuperID.FailCallback{

	AppTokenFailCallback2(RetryAppTokenListener listener) {
	}

	@Override
	public final void onFail(){
	}

}
