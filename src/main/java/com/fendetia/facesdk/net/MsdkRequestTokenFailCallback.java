/*
 * Converts HttpRequest's argument-free failure into a JSONObject with error_code 1000 for
 * MsdkRequestToken's fail callback. That matches the error objects the success adapter forwards
 * from the server.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkRequestTokenFailCallback implements HttpRequest.FailCallback {
    private final MsdkRequestToken.FailCallback failCallback;

    MsdkRequestTokenFailCallback(MsdkRequestToken requestToken, MsdkRequestToken.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        try {
            // org.json parses the unquoted key leniently. A JSONException here would only print a
            // stack trace, and no callback would run.
            JSONObject failData = new JSONObject("{error_code: 1000}");
            if (failCallback != null) {
                failCallback.onFail(failData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
