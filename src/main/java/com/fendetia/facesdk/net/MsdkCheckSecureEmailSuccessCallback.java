/*
 * Parses the JSON reply of the secure-email check and sends it to one of two optional callbacks: a
 * status of 200 hands on the data object, and any other status turns the server's error_code into
 * an SDK code for the fail callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkCheckSecureEmailSuccessCallback implements HttpRequest.SuccessCallback {
    /**
     * Hands on the data object ({isSet, isVerified, email}); errors become 115, 117, 1006, 1011 or
     * 1000 as in MsdkSendSecureEmailVerifySuccessCallback.
     */
    private final MsdkCheckSecureEmail.SuccessCallback successCallback;
    private final MsdkCheckSecureEmail.FailCallback failCallback;

    MsdkCheckSecureEmailSuccessCallback(MsdkCheckSecureEmail checkSecureEmail, MsdkCheckSecureEmail.SuccessCallback successCallback, MsdkCheckSecureEmail.FailCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // optInt gives 0 when status is missing or not a number, so such a reply takes the
            // failure path.
            if (data.optInt("status") == 200) {
                if (successCallback != null) {
                    successCallback.onSuccess(data.optJSONObject("data"));
                }
                return;
            }
            int code;
            // Codes not listed here, including a missing error_code (read as 0), become 1000.
            switch (data.optInt("error_code")) {
                case 1002:
                    // Only the exact message invalid "app_token" turns 1002 into 115. Any other
                    // 1002, for example one with the message "expired", becomes 1000.
                    if (!data.optString("message").equals("invalid \"app_token\"")) {
                        code = 1000;
                        break;
                    }
                    code = 115;
                    break;
                case 1006:
                    code = 1006;
                    break;
                case 1011:
                    code = 1011;
                    break;
                case 1016:
                    code = 117;
                    break;
                default:
                    code = 1000;
                    break;
            }
            if (failCallback != null) {
                failCallback.onFail(code);
            }
        } catch (JSONException e) {
            // A body that is not JSON only logs the trace, and neither callback is called.
            e.printStackTrace();
        }
    }
}
