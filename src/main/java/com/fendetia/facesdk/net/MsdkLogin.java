/*
 * Logs in with a face image: it posts the image as "face", plus phone, format and position, to
 * SDKConfig.ACTION_SDKLOGIN under an app token. Both callbacks receive JSONObjects, so a failure
 * hands the caller an object instead of a bare code.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONObject;

public class MsdkLogin {
    public MsdkLogin(Context context,
                     java.io.File file,
                     String appToken,
                     String phone,
                     String format,
                     String position,
                     SuccessCallback successCallback,
                     FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_SDKLOGIN,
                "face", file,
                new LoginSuccessHandler(this, context, phone, successCallback, failCallback),
                new LoginFailHandler(this, failCallback),
                "app_token", appToken, "phone", phone, "format", format, "position", position);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(JSONObject data);
    }
}
