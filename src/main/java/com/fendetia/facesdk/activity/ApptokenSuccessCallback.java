/*
 * Runs after a retried app-token request succeeds and reaches the face-detect activity through the
 * listener chain, owner.owner.activity.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class ApptokenSuccessCallback implements SuperID.SuccessCallback {
    private ApptokenRetryListener owner;
    private final String phone;
    private final String code;

    ApptokenSuccessCallback(ApptokenRetryListener owner, String phone, String code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onSuccess(String result) {
        // The token is read from the cache under app_token, and the result string is not used.
        // retryLogin runs after mAppToken has been updated.
        owner.owner.activity.mAppToken = Cache.getCached(owner.owner.activity.mContext, "app_token");
        Aty_FaceDetect.retryLogin(owner.owner.activity, phone, code);
    }
}
