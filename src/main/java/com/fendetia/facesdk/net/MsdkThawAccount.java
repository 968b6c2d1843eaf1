/*
 * Thaws an account: it posts a face image as "face", with phone, format and position, to
 * SDKConfig.ACTION_THAWACCOUNT under an app token. MsdkThawAccountSuccessCallback routes replies
 * by status, and MsdkThawAccountFailCallback turns transport failure into a JSONObject.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONObject;

public class MsdkThawAccount {
    public MsdkThawAccount(Context context,
                                java.io.File file,
                                String appToken,
                                String phone,
                                String format,
                                String position,
                                SuccessCallback successCallback,
                           FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_THAWACCOUNT,
                "face", file,
                new MsdkThawAccountSuccessCallback(this, successCallback, failCallback),
                new MsdkThawAccountFailCallback(this, failCallback),
                "app_token", appToken, "phone", phone, "format", format, "position", position);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(JSONObject data);
    }
}
