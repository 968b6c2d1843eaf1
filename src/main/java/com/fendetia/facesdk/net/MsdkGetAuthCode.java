/*
 * Asks SDKConfig.ACTION_GETAUTH by POST for an auth code for a phone number under an app token.
 * The constructor builds one HttpRequest with no file part and adapters wrapping the caller's
 * callbacks. Its success and fail callbacks both report an int.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

public class MsdkGetAuthCode {
    public MsdkGetAuthCode(Context context,
                           String appToken,
                           String phone,
                           SuccessCallback successCallback,
                           FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_GETAUTH,
                null, null,
                new GetAuthCodeSuccessHandler(this, successCallback, failCallback),
                new GetAuthCodeFailHandler(this, failCallback),
                "app_token", appToken, "phone", phone);
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
