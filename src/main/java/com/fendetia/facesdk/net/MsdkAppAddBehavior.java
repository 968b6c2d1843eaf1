/*
 * Sends a behavior record, made of a tag and a data string, for a device to the
 * SDKConfig.ACTION_APPADDBEHAVIOR action by POST, keyed by app token and device id. The
 * constructor does all the work: it builds one HttpRequest with adapters wrapping the caller's
 * callbacks and keeps no reference to it.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.SDKConfig;

public class MsdkAppAddBehavior {
    public MsdkAppAddBehavior(Context context,
                              String appToken,
                              String deviceId,
                              String tag,
                              String data,
                              SuccessCallback successCallback,
                              FailCallback failCallback) {
        // The two nulls mean no file part is attached. The trailing arguments are field names and
        // values in alternating order, so adding a field needs both a name and a value, in that
        // order.
        new HttpRequest(context,
                HttpMethod.POST,
                SDKConfig.ACTION_APPADDBEHAVIOR,
                null, null,
                new AppAddBehaviorSuccessCallback(this, context, successCallback, failCallback),
                new AppAddBehaviorFailCallback(this, failCallback),
                "app_token", appToken, "device_id", deviceId, "tag", tag, "data", data);
    }

    public interface SuccessCallback {
        public void onSuccess(int phone);
    }

    public interface FailCallback {
        public void onFail(int errorCode);
    }
}
