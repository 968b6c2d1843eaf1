/*
 * Reads the app-token reply body as JSON and gives the caller either its "data" object or a plain
 * failure.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkAppTokenSuccessCallback implements HttpRequest.SuccessCallback {
    private final MsdkAppToken.SuccessCallback successCallback;
    private final MsdkAppToken.FailCallback failCallback;

    MsdkAppTokenSuccessCallback(MsdkAppToken appToken, MsdkAppToken.SuccessCallback successCallback, MsdkAppToken.FailCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        // Stays null when the body is not JSON, and that case falls to the failure branch.
        JSONObject data = null;
        try {
            data = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only status 200 hands on the data object; every refusal is a plain failure.
        if (data != null && data.optInt("status") == 200) {
            if (successCallback != null) {
                // optJSONObject gives null when "data" is missing or not an object, so success may
                // carry null.
                successCallback.onSuccess(data.optJSONObject("data"));
            }
        } else if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
