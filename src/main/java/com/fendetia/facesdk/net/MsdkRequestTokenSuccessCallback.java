/*
 * Parses the raw reply of a token request and routes it by its "status" field. Status 200 hands
 * the whole parsed object to the success callback, and any other status hands the same object to
 * the fail callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkRequestTokenSuccessCallback implements HttpRequest.SuccessCallback {
    private final MsdkRequestToken.SuccessCallback successCallback;
    private final MsdkRequestToken.FailCallback failCallback;

    MsdkRequestTokenSuccessCallback(MsdkRequestToken requestToken, MsdkRequestToken.SuccessCallback successCallback, MsdkRequestToken.FailCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // optInt returns 0 when "status" is missing, so such a reply goes to the fail
            // callback. The success callback receives the full object, not its "data" member.
            if (data.optInt("status") == 200) {

                if (successCallback != null) {
                    successCallback.onSuccess(data);
                }
            } else {
                if (failCallback != null) {
                    failCallback.onFail(data);
                }
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON only prints a stack trace, and neither callback runs.
            e.printStackTrace();
        }
    }
}
