package com.fendetia.facesdk.net;

import android.content.Context;

/**
 * Checks the phone and token against the app over GET. The result comes back as an int, not JSON.
 */
public class MsdkAuthorized {
    public MsdkAuthorized(Context context,
                          String appToken,
                          String phone,
                          String token,
                          SuccessCallback successCallback,
                          FailCallback failCallback) {
        new HttpRequest(context,
                HttpMethod.GET,
                "https://apis.sdkservice.example/v1/app/user_authorized",
                null, null,
                new MsdkAuthorizedSuccessCallback(this, context, successCallback, failCallback),
                new MsdkAuthorizedFailCallback(this, failCallback),
                "app_token", appToken, "phone", phone, "token", token);
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
