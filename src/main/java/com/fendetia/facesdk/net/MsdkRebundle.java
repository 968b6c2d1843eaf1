/*
 * Posts a face image as "face", together with an auth code, phone, format and position, to
 * SDKConfig.ACTION_SDKREBUNDLE under an app token. The constructor builds one HttpRequest whose
 * adapters wrap the caller's callbacks, and it keeps no state.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkRebundle {
    public MsdkRebundle(Context context,
                        java.io.File file,
                        String appToken,
                        String authCode,
                        String phone,
                        String format,
                        String position,
                        SuccessCallback successCallback,
                        FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_SDKREBUNDLE,
                "face", file,
                new RebundleSuccessHandler(this, successCallback, failCallback),
                new RebundleFailHandler(this, failCallback),
                "app_token", appToken, "auth_code", authCode, "phone", phone, "format", format, "position", position);
    }

    public interface SuccessCallback {
        /**
         * May throw JSONException, so an implementation can read reply fields without its own try
         * block.
         */
        public void onSuccess(JSONObject data) throws JSONException;
    }

    public interface FailCallback {
        /**
         * Receives a JSONObject rather than an int, so the caller reads error details from the
         * object.
         */
        public void onFail(JSONObject data);
    }
}
