/*
 * Runs when the app-token refresh that AuthCodeFailHandler starts on error 1006 succeeds. It
 * copies the cached app token into the activity, then asks for the SMS auth code again for the
 * same phone.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AuthCodeApptokenSuccess implements SuperID.SuccessCallback {
    private AuthCodeFailHandler failHandler;
    private final String pendingPhone;

    AuthCodeApptokenSuccess(AuthCodeFailHandler handler, String phone) {
        this.failHandler = handler;
        this.pendingPhone = phone;
    }

    @Override
    public final void onSuccess(String content) {
        this.failHandler.detectActivity.mAppToken = Cache.getCached(this.failHandler.detectActivity.mContext, "app_token");
        this.failHandler.detectActivity.requestAuthCode(this.pendingPhone);
    }
}
