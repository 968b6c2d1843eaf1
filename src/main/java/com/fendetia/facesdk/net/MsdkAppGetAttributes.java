package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkAppGetAttributes {
    public MsdkAppGetAttributes(Context context,
                                String appToken,
                                String deviceId,
                                java.io.File file,
                                String format,
                                String position,
                                SuccessCallback successCallback,
                                FailCallback failCallback) {
        // The file travels as the multipart field named "face". The remaining arguments are
        // alternating name and value pairs.
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_APPGETATTRIBUTES,
                "face", file,
                new AppGetAttributesSuccessCallback(this, context, successCallback, failCallback),
                new AppGetAttributesFailCallback(this, failCallback),
                "app_token", appToken, "device_id", deviceId, "format", format, "position", position);
    }

    public interface SuccessCallback {
        /**
         * Declared to throw JSONException, so an implementation may read fields from the returned
         * object without catching parse errors itself.
         */
        public void onSuccess(JSONObject data) throws JSONException;
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
