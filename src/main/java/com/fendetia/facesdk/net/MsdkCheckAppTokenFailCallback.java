/*
 * Relays a failed check-app-token HTTP request to the caller's fail callback unchanged; with a
 * null callback the failure is dropped.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkCheckAppTokenFailCallback implements HttpRequest.FailCallback {
    private final MsdkCheckAppToken.FailCallback failCallback;

    MsdkCheckAppTokenFailCallback(MsdkCheckAppToken appToken, MsdkCheckAppToken.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
