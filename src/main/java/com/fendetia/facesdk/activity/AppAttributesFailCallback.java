/*
 * Forwards a failed attributes request to the features activity by passing the error code
 * unchanged to its requestFail handler.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkAppGetAttributes;

final class AppAttributesFailCallback implements MsdkAppGetAttributes.FailCallback {
    private Aty_FaceFeatures activity;

    AppAttributesFailCallback(Aty_FaceFeatures activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail(int errorCode) {
        activity.requestFail(errorCode);
    }
}
