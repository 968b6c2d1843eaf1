/*
 * Posts a user id to SDKConfig.ACTION_UPDATEAPPUID with an app token and a user access token. It
 * first checks the "access_token_expired" value that MsdkUidAuthorizedSuccessCallback caches. If
 * that expiry has passed, it reports 1007 to the fail callback synchronously and sends nothing.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;

public class MsdkUpdateAppUid {
    public MsdkUpdateAppUid(Context context,
                            String appToken,
                            String accessToken,
                            String uid,
                            SuccessCallback successCallback,
                            FailCallback failCallback) {

        // 判断超时
        if (Cache.getIntCached(context, "access_token_expired", 0) < System.currentTimeMillis() / 1000L) {
            if (failCallback != null) {
                failCallback.onFail(1007);
            }
        } else {
            // The adapters also receive the Context, and the uid travels as the "uid" field.
            new HttpRequest(context,
                    HttpMethod.POST,
                    SDKConfig.ACTION_UPDATEAPPUID,
                    null, null,
                    new UpdateAppUidSuccessCallback(this, context, successCallback, failCallback),
                    new UpdateAppUidFailCallback(this, failCallback),
                    "app_token", appToken, "access_token", accessToken, "uid", uid);
        }
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
