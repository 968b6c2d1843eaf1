/*
 * Reports a crash record to SDKConfig.ACTION_CRASH by POST: device, date, SDK and OS versions, the
 * log and extra text, under an app token. The constructor builds one HttpRequest and keeps
 * nothing.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkCrash {
    public MsdkCrash(Context context,
                     String appToken,
                     String device,
                     String date,
                     String sdkVersion,
                     String osVersion,
                     String log,
                     String others,
                     SuccessCallback successCallback,
                     FailCallback failCallback) {
        // The success adapter wraps the caller's successCallback. The fail handler is built from
        // this object alone.
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_CRASH,
                null, null,
                new CrashSuccessAdapter(this, successCallback),
                new CrashFailNoOp(this),
                "device_type", "Android", "app_token", appToken, "device", device, "date", date, "sdk_version", sdkVersion, "os_version", osVersion, "log", log, "others", others);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        public void onFail(JSONObject data);
    }
}
