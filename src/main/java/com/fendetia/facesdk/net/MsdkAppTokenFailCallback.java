/*
 * Relays a failed app-token HTTP request to the caller's fail callback; a null callback makes the
 * failure silent.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkAppTokenFailCallback implements HttpRequest.FailCallback {
    private final MsdkAppToken.FailCallback failCallback;

    MsdkAppTokenFailCallback(MsdkAppToken appToken, MsdkAppToken.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
