/*
 * Asks SDKConfig.ACTION_UIDAUTHORIZED by GET whether an app user id is authorized under an app
 * token. On success, MsdkUidAuthorizedSuccessCallback caches the access token and its expiry,
 * which later requests check.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

public class MsdkUidAuthorized {
    public MsdkUidAuthorized(Context context,
                          String appToken,
                          String phone,
                          SuccessCallback successCallback,
                          FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.GET,
                SDKConfig.ACTION_UIDAUTHORIZED,
                null, null,
                new MsdkUidAuthorizedSuccessCallback(this, context, successCallback, failCallback),
                new MsdkUidAuthorizedFailCallback(this, failCallback),
                "app_token", appToken, "app_uid", phone);
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
