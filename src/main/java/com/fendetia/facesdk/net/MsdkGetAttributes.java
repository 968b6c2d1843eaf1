/*
 * Uploads a face image to SDKConfig.ACTION_GETATTRIBUTES using a user access token, but only after
 * a local expiry check. The expiry comes from the "access_token_expired" Cache entry, which
 * MsdkUidAuthorizedSuccessCallback writes when authorization succeeds.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkGetAttributes {
    public MsdkGetAttributes(Context context,
                             String appToken,
                             String accessToken,
                             java.io.File file,
                             String format,
                             String position,
                             SuccessCallback successCallback,
                             FailCallback failCallback) {

        // 判断超时
        if (Cache.getIntCached(context, "access_token_expired", 0) < System.currentTimeMillis() / 1000L) {
            if (failCallback != null) {
                failCallback.onFail(1007);
            }
        } else {
            // Reached only when the cached expiry is at or after the current second. The image
            // goes as the "face" part.
            new HttpRequest(context,
                    HttpMethod.POST,
                    SDKConfig.ACTION_GETATTRIBUTES,
                    "face", file,
                    new GetAttributesSuccessHandler(this, context, successCallback, failCallback),
                    new GetAttributesFailHandler(this, failCallback),
                    "app_token", appToken, "access_token", accessToken, "format", format, "position", position);
        }
    }

    public interface SuccessCallback {
        public void onSuccess(JSONObject data) throws JSONException;
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
