/*
 * Parses the uid authorization reply. It turns the reply into 1 or 2 for the success callback, or
 * into an int code for the fail callback. When authorization succeeds it writes "access_token" and
 * "access_token_expired" into Cache. MsdkGetAttributes, MsdkUpdateAppInfo, MsdkUpdateAppUid and
 * MsdkUserAddBehavior read that expiry before sending, so this is what lets those requests go out.
 * The cache write happens before the success callback runs.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkUidAuthorizedSuccessCallback implements HttpRequest.SuccessCallback {
    private final Context context;
    private final MsdkUidAuthorized.SuccessCallback successCallback;
    private final MsdkUidAuthorized.FailCallback failCallback;

    MsdkUidAuthorizedSuccessCallback(MsdkUidAuthorized authorized, Context context, MsdkUidAuthorized.SuccessCallback successCallback, MsdkUidAuthorized.FailCallback failCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            int status = data.optInt("status");

            if (status == 200) {
                JSONObject response = data.optJSONObject("data");
                // A 200 reply without a "data" object is treated as a failure with code 1000
                // rather than as unauthorized.
                if (response == null) {
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                    return;
                }

                // optBoolean reads a missing "authorized" as false, so the caller gets 2.
                boolean authorized = response.optBoolean("authorized");
                if (authorized) {
                    String accessToken = response.optString("access_token");
                    // The expiry is read from the top-level reply object, while the token comes
                    // from the "data" member.
                    int accessTokenExpired = data.optInt("access_token_expired");
                    // These writes must precede the success callback, so that a caller starting a
                    // token-guarded request from onSuccess already sees the new expiry.
                    Cache.saveCached(context, "access_token", accessToken);
                    Cache.saveIntCached(context, "access_token_expired", accessTokenExpired);

                    // 1: authorized, 2: not authorized
                    if (successCallback != null) {
                        successCallback.onSuccess(1);
                    }
                } else {
                    if (successCallback != null) {
                        successCallback.onSuccess(2);
                    }
                }

            } else {
                // Example: error_code 1003 is not treated as an error but reported as success with
                // 2. Error code 1016 becomes onFail(117), 1006 passes through unchanged, and a
                // missing code reads as 0 and gives 1000.
                int errorCode = data.optInt("error_code");
                switch (errorCode) {
                    case 1002: {
                        String errMessage = data.optString("message");
                        // The callback runs only when the message is exactly invalid "app_token",
                        // and then with 115.
                        if (failCallback != null && errMessage.equals("invalid \"app_token\"")) {
                            failCallback.onFail(115);
                        }
                        break;
                    }
                    case 1003: {
                        if (successCallback != null) {
                            successCallback.onSuccess(2);
                        }
                        break;
                    }
                    case 1006: {
                        if (failCallback != null) {
                            failCallback.onFail(1006);
                        }
                        break;
                    }
                    case 1016: {
                        if (failCallback != null) {
                            failCallback.onFail(117);
                        }
                        break;
                    }
                    default: {
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            // Unparseable replies only print a stack trace and call neither callback.
            e.printStackTrace();
        }
    }
}
