package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

/**
 * Failure callback for the token refresh started by AuthCodeFailHandler; the code is not requested
 * again.
 */
final class AuthCodeApptokenFail implements SuperID.FailCallback {
    AuthCodeApptokenFail(AuthCodeFailHandler handler) {
    }

    @Override
    public final void onFail() {
    }
}
