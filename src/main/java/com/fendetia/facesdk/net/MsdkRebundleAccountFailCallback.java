/*
 * Adapts HttpRequest's argument-free failure into MsdkRebundleAccount's JSONObject-based fail
 * callback, passing a fixed object whose error_code is 1000.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkRebundleAccountFailCallback implements HttpRequest.FailCallback {
    private final MsdkRebundleAccount.FailCallback failCallback;

    MsdkRebundleAccountFailCallback(MsdkRebundleAccount rebundleAccount, MsdkRebundleAccount.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        try {
            // The literal is parsed again on each call. org.json's lenient parser accepts the
            // unquoted key, so the object reads error_code 1000.
            JSONObject failData = new JSONObject("{error_code: 1000}");
            if (failCallback != null) {
                failCallback.onFail(failData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
