/*
 * Handler for a failed app-token request started by RequestAppTokenClickListener; its onFail
 * method performs no work.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AppTokenFailCallback implements SuperID.FailCallback {
    AppTokenFailCallback(RequestAppTokenClickListener requestAppTokenClickListener) {
	}

	@Override
    public final void onFail() {

    }
}
