/*
 * Posts an app info string to SDKConfig.ACTION_UPDATEAPPINFO with an app token and a user access
 * token. It sends only when the "access_token_expired" value cached by
 * MsdkUidAuthorizedSuccessCallback is not yet past. Otherwise it calls the fail callback
 * synchronously with 1007 and builds no request.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;

public class MsdkUpdateAppInfo {
    public MsdkUpdateAppInfo(Context context,
                             String appToken,
                             String accessToken,
                             String info,
                             SuccessCallback successCallback,
                             FailCallback failCallback) {

        // 判断超时
        if (Cache.getIntCached(context, "access_token_expired", 0) < System.currentTimeMillis() / 1000L) {
            if (failCallback != null) {
                failCallback.onFail(1007);
            }
        } else {
            // Reached when the stored expiry is equal to or later than the current second.
            new HttpRequest(context,
                    HttpMethod.POST,
                    SDKConfig.ACTION_UPDATEAPPINFO,
                    null, null,
                    new UpdateAppInfoSuccessCallback(this, context, successCallback, failCallback),
                    new UpdateAppInfoFailCallback(this, failCallback),
                    "app_token", appToken, "access_token", accessToken, "info", info);
        }
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
