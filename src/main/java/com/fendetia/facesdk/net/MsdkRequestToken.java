/*
 * Exchanges a face image and an auth code for a token: it posts "face", auth_code, phone, format
 * and position to SDKConfig.ACTION_SDKREQUESTTOKEN. MsdkRequestTokenSuccessCallback splits replies
 * on their status field, and MsdkRequestTokenFailCallback turns transport failures into an object
 * with error_code 1000. Either way, the caller's fail callback receives a JSONObject.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkRequestToken {
    public MsdkRequestToken(Context context,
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
                SDKConfig.ACTION_SDKREQUESTTOKEN,
                "face", file,
                new MsdkRequestTokenSuccessCallback(this, successCallback, failCallback),
                new MsdkRequestTokenFailCallback(this, failCallback),
                "app_token", appToken, "auth_code", authCode, "phone", phone, "format", format, "position", position);

    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data) throws JSONException;
    }

    public interface FailCallback {
        public void onFail(JSONObject data);
    }
}
