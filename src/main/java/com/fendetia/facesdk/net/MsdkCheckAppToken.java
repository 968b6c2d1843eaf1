package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

/**
 * Checks an existing app token. sdk_version must match the value MsdkAppToken sends. onFail
 * carries no code.
 */
public class MsdkCheckAppToken {
    public MsdkCheckAppToken(Context context,
                             String appToken,
                             String deviceInfo,
                             SuccessCallback successCallback,
                             FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_CHECKAPPTOKEN,
                null, null,
                new MsdkCheckAppTokenSuccessCallback(this, successCallback, failCallback),
                new MsdkCheckAppTokenFailCallback(this, failCallback),
                "app_token", appToken, "sdk_version", "20150805", "device_info", deviceInfo);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail();
    }
}
