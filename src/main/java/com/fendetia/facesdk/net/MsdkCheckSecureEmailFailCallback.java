/*
 * Turns a failed HTTP request into an MsdkCheckSecureEmail failure carrying code 1000.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkCheckSecureEmailFailCallback implements HttpRequest.FailCallback {
    private final MsdkCheckSecureEmail.FailCallback failCallback;

    MsdkCheckSecureEmailFailCallback(MsdkCheckSecureEmail checkSecureEmail, MsdkCheckSecureEmail.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        // With no callback given, the failure is dropped without any notice.
        if (failCallback != null) {
            failCallback.onFail(1000);
        }
    }
}
