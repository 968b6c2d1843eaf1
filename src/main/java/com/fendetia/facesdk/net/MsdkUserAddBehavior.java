/*
 * Posts a user behavior record, made of a tag and a data string, to
 * SDKConfig.ACTION_USERADDBEHAVIOR under an app token and a user access token. Unlike
 * MsdkAppAddBehavior, which is keyed by device id, this first checks the cached
 * "access_token_expired" seconds written by MsdkUidAuthorizedSuccessCallback. An expired or
 * missing value yields onFail(1007) at once, with no request.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;

public class MsdkUserAddBehavior {
    public MsdkUserAddBehavior(Context context,
                               String appToken,
                               String accessToken,
                               String tag,
                               String data,
                               SuccessCallback successCallback,
                               FailCallback failCallback) {

        // 判断超时
        if (Cache.getIntCached(context, "access_token_expired", 0) < System.currentTimeMillis() / 1000L) {
            if (failCallback != null) {
                failCallback.onFail(1007);
            }
        } else {
            // Built only when the cached expiry is at or after the current second.
            new HttpRequest(context,
                    HttpMethod.POST,
                    SDKConfig.ACTION_USERADDBEHAVIOR,
                    null, null,
                    new UserAddBehaviorSuccessCallback(this, context, successCallback, failCallback),
                    new UserAddBehaviorFailCallback(this, failCallback),
                    "app_token", appToken, "access_token", accessToken, "tag", tag, "data", data);
        }
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
