package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import org.json.JSONObject;

public class MsdkAppToken {
    public MsdkAppToken(Context context,
                        String appId,
                        String appSecret,
                        String deviceType,
                        String androidPackage,
                        String androidKey,
                        String deviceName,
                        String deviceInfo,
                        SuccessCallback successCallback,
                        FailCallback failCallback) {
        // Besides the caller's values, this sends a fixed sdk_version string and
        // SDKConfig.SDKCHANNEL as "channel". Changing either changes what the server receives for
        // every app token request.
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_GETAPPTOKEN,
                null, null,
                new MsdkAppTokenSuccessCallback(this, successCallback, failCallback),
                new MsdkAppTokenFailCallback(this, failCallback),
                "app_id", appId, "app_secret", appSecret, "device_type", deviceType, "android_package", androidPackage, "android_key", androidKey, "sdk_version", "20150805", "device_name", deviceName, "device_info", deviceInfo, "channel", SDKConfig.SDKCHANNEL);
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data);
    }

    public interface FailCallback {
        /**
         * Carries no error code, unlike most fail callbacks in this package, so a caller only
         * learns that the request failed.
         */
        public void onFail();
    }
}
