/*
 * Runs when the app-token request from the network-error retry dialog succeeds. It copies the
 * cached app token into the detect activity, then restarts token authentication with the phone and
 * token captured when the dialog was built.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AppTokenSuccessHandler implements SuperID.SuccessCallback {
    private RetryTokenClickListener retryClick;
    private final String pendingPhone;
    private final String pendingAppToken;

    AppTokenSuccessHandler(RetryTokenClickListener click, String phone, String token) {
        this.retryClick = click;
        this.pendingPhone = phone;
        this.pendingAppToken = token;
    }

    @Override
    public final void onSuccess(String content) {
        this.retryClick.failHandler.detectActivity.mAppToken = Cache.getCached(this.retryClick.failHandler.detectActivity.mContext, "app_token");
        // Passes the token captured at construction, not the freshly cached value stored on the
        // line above.
        Aty_FaceDetect.startAuthWithToken(this.retryClick.failHandler.detectActivity, pendingPhone, pendingAppToken);
    }
}
