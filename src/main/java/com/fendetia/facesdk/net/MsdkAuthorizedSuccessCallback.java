/*
 * Parses the authorization reply and turns its status and error_code into the codes the caller
 * gets. On status 200, the "data" object's authorized flag picks 1 or 2; otherwise the error code
 * is mapped, with some codes sent to success and some to failure.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkAuthorizedSuccessCallback implements HttpRequest.SuccessCallback {
    /**
     * Reports 1 when the user has authorized the app, 2 when not, 3 when the user does not exist
     * (1003), and the frozen (1017) and auditing (1018) codes as they are. The phone the server
     * names for the token is cached as "phonefromtoken". Other errors become 115, 1006, 1016 or
     * 1000 on the fail callback.
     */
    private final Context context;
    private final MsdkAuthorized.SuccessCallback successCallback;
    private final MsdkAuthorized.FailCallback failCallback;

    MsdkAuthorizedSuccessCallback(MsdkAuthorized authorized, Context context, MsdkAuthorized.SuccessCallback successCallback, MsdkAuthorized.FailCallback failCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            JSONObject response = data.optJSONObject("data");
            // The phone is cached before the status is checked, so even a refusal that carries
            // data.phone updates it.
            if (response != null && response.has("phone")) {
                Cache.saveCached(context, "phonefromtoken", response.optString("phone"));
            }
            int code;
            if (data.optInt("status") == 200) {
                // A 200 reply with no data object cannot say whether the app is authorized, so it
                // fails as 1000.
                if (response == null) {
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                    return;
                }
                // A missing authorized flag reads as false and gives 2.
                code = response.optBoolean("authorized") ? 1 : 2;
            } else {
                switch (data.optInt("error_code")) {
                    case 1003:
                        code = 3;
                        break;
                    case 1017:
                    case 1018:
                        code = data.optInt("error_code");
                        break;
                    case 1002:
                        if (failCallback != null) {
                            // Only the exact message invalid "app_token" becomes 115; any other
                            // 1002 message becomes 1000.
                            failCallback.onFail(data.optString("message").equals("invalid \"app_token\"") ? 115 : 1000);
                        }
                        return;
                    case 1006:
                    case 1016:
                        if (failCallback != null) {
                            failCallback.onFail(data.optInt("error_code"));
                        }
                        return;
                    default:
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        return;
                }
            }
            // Codes 1, 2, 3, 1017 and 1018 all reach the success callback here, through either the
            // 200 path or one of the switch branches.
            if (successCallback != null) {
                successCallback.onSuccess(code);
            }
        } catch (JSONException e) {
            // A body that is not JSON ends here and calls neither callback.
            e.printStackTrace();
        }
    }
}
