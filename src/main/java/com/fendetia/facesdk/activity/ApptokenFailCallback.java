/*
 * Failure callback for the app-token retry started by ApptokenRetryListener; its onFail takes no
 * action.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class ApptokenFailCallback implements SuperID.FailCallback {
    ApptokenFailCallback(ApptokenRetryListener owner) {
    }

    @Override
    public final void onFail() {
    }
}
