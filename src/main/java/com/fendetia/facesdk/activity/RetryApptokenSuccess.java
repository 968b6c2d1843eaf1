/*
 * Runs after the app-token refresh succeeds and restarts login. With a captured token phone it
 * uses that. Otherwise it reloads the cached app token and uses the phone held in mEmptyText.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class RetryApptokenSuccess implements SuperID.SuccessCallback {
    private RetryApptokenListener retryListener;
    private final String tokenPhone;

    RetryApptokenSuccess(RetryApptokenListener listener, String phone) {
        this.retryListener = listener;
        this.tokenPhone = phone;
    }

    @Override
    public final void onSuccess(String content) {
        // Only the typed-phone path reloads mAppToken from the cache. The token-phone path starts
        // login without touching it.
        if (this.tokenPhone != null) {
            // startLogin takes the typed phone second and the token phone third. The slot that
            // isn't used is passed as null.
            Aty_FaceDetect.startLogin(this.retryListener.failHandler.detectActivity, null, tokenPhone);
            return;
        }
        this.retryListener.failHandler.detectActivity.mAppToken =
                Cache.getCached(this.retryListener.failHandler.detectActivity.mContext, "app_token");
        Aty_FaceDetect.startLogin(this.retryListener.failHandler.detectActivity,
                this.retryListener.failHandler.detectActivity.mEmptyText, null);
    }
}
