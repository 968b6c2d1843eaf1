/*
 * Parses the reply of the secure email request. On status 200 it passes the "data" member to the
 * success callback. Otherwise it maps the server's error_code to an SDK code for the fail
 * callback: 1006 and 1011 pass through unchanged, 1016 becomes 117, 1002 becomes 115 or 1000
 * depending on the message, and anything else becomes 1000.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkSendSecureEmailVerifySuccessCallback implements HttpRequest.SuccessCallback {
    private final MsdkSendSecureEmailVerify.SuccessCallback successCallback;
    private final MsdkSendSecureEmailVerify.FailCallback failCallback;

    MsdkSendSecureEmailVerifySuccessCallback(MsdkSendSecureEmailVerify sendSecureEmailVerify, MsdkSendSecureEmailVerify.SuccessCallback successCallback, MsdkSendSecureEmailVerify.FailCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // A missing status reads as 0 and takes the error path.
            int status = data.optInt("status");

            if (status == 200) {
                // optJSONObject yields null when "data" is absent or not an object, and the
                // success callback then receives null.
                JSONObject response = data.optJSONObject("data");
                if (successCallback != null) {
                    successCallback.onSuccess(response);
                }
            } else {
                // A missing error_code reads as 0, which falls to the default case and reports
                // 1000. Example: a reply with status 400 and error_code 1016 reaches onFail(117).
                int errorCode = data.optInt("error_code");
                switch (errorCode) {
                    case 1002: {
                        String errMessage = data.optString("message");
                        // Only this exact message maps to 115. A 1002 with any other message maps
                        // to 1000.
                        if (failCallback != null) {
                            failCallback.onFail(errMessage.equals("invalid \"app_token\"") ? 115 : 1000);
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
                    case 1011: {
                        if (failCallback != null) {
                            failCallback.onFail(1011);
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
            // Malformed JSON only prints a stack trace, and neither callback runs.
            e.printStackTrace();
        }
    }
}
