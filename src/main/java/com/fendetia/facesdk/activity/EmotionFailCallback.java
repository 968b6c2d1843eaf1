/*
 * Failure callback for the app-token retry in EmotionRetryListener; its onFail takes no action.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class EmotionFailCallback implements SuperID.FailCallback {
    EmotionFailCallback(EmotionRetryListener owner) {
    }

    @Override
    public final void onFail() {
    }
}
