/*
 * Parses the thaw reply. Status 200 passes only the "data" member to the success callback. Any
 * other status passes the whole reply, including its error fields, to the fail callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class MsdkThawAccountSuccessCallback implements HttpRequest.SuccessCallback {
    private final MsdkThawAccount.SuccessCallback successCallback;
    private final MsdkThawAccount.FailCallback failCallback;

    MsdkThawAccountSuccessCallback(MsdkThawAccount thawAccount, MsdkThawAccount.SuccessCallback successCallback, MsdkThawAccount.FailCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject data = new JSONObject(result);
            int status = data.optInt("status");

            if (status == 200) {
                // This is null if "data" is absent or not an object, and the success callback then
                // receives null.
                JSONObject response = data.optJSONObject("data");

                if (successCallback != null) {
                    successCallback.onSuccess(response);
                }
            } else {
                if (failCallback != null) {
                    failCallback.onFail(data);
                }
            }

        } catch (JSONException e) {
            // Invalid JSON only prints a stack trace, and no callback runs.
            e.printStackTrace();
        }
    }
}
