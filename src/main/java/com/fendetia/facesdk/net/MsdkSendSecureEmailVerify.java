/*
 * Sends a verification message for an email address tied to a request token, by POST to
 * SDKConfig.ACTION_SENDSECUREEMAIL. MsdkSendSecureEmailVerifySuccessCallback turns server errors
 * into SDK int codes. MsdkSendSecureEmailVerifyFailCallback reports transport failure as 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkSendSecureEmailVerify {
    public MsdkSendSecureEmailVerify(Context context,
                             String appToken,
                             String requestToken,
                             String email,
                             SuccessCallback successCallback,
                             FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_SENDSECUREEMAIL,
                null, null,
                new MsdkSendSecureEmailVerifySuccessCallback(this, successCallback, failCallback),
                new MsdkSendSecureEmailVerifyFailCallback(this, failCallback),
                "app_token", appToken, "request_token", requestToken, "email", email);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
