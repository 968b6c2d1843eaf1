/*
 * Asks SDKConfig.ACTION_USERAUTHORIZED by GET whether a phone with a given token is authorized for
 * the app token. The constructor builds one HttpRequest with no file part and passes it adapters
 * wrapping the caller's callbacks plus the Context.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

public class MsdkAuthorized {
    public MsdkAuthorized(Context context,
                          String appToken,
                          String phone,
                          String token,
                          SuccessCallback successCallback,
                          FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.GET,
                SDKConfig.ACTION_USERAUTHORIZED,
                null, null,
                new MsdkAuthorizedSuccessCallback(this, context, successCallback, failCallback),
                new MsdkAuthorizedFailCallback(this, failCallback),
                "app_token", appToken, "phone", phone, "token", token);
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
