/*
 * Asks SDKConfig.ACTION_CHECKSECUREEMAIL by POST about the secure email tied to a request token,
 * under an app token. The constructor builds one HttpRequest with no file part; its adapters wrap
 * the caller's callbacks, so success gives a JSONObject and failure an int code.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkCheckSecureEmail {
    public MsdkCheckSecureEmail(Context context,
                             String appToken,
                             String requestToken,
                             SuccessCallback successCallback,
                             FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_CHECKSECUREEMAIL,
                null, null,
                new MsdkCheckSecureEmailSuccessCallback(this, successCallback, failCallback),
                new MsdkCheckSecureEmailFailCallback(this, failCallback),
                "app_token", appToken, "request_token", requestToken);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
