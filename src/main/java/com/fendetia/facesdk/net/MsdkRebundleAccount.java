/*
 * Posts a face image as "face", with phone, format and position, to
 * SDKConfig.ACTION_REQUESTREBUNDLEACCOUNT under an app token. The fail path goes through
 * MsdkRebundleAccountFailCallback, which turns a transport failure into a JSONObject so the caller
 * sees one object shape on every failure.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONObject;

public class MsdkRebundleAccount {
    public MsdkRebundleAccount(Context context,
                               java.io.File file,
                               String appToken,
                               String phone,
                               String format,
                               String position,
                               SuccessCallback successCallback,
                               FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_REQUESTREBUNDLEACCOUNT,
                "face", file,
                new RebundleAccountSuccessHandler(this, successCallback, failCallback),
                new MsdkRebundleAccountFailCallback(this, failCallback),
                "app_token", appToken, "phone", phone, "format", format, "position", position);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(JSONObject data);
    }
}
