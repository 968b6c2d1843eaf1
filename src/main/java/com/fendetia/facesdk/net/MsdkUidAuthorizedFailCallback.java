/*
 * Reports any HttpRequest failure to MsdkUidAuthorized's callback as the code 1000.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkUidAuthorizedFailCallback implements HttpRequest.FailCallback {
    private final MsdkUidAuthorized.FailCallback failCallback;

    MsdkUidAuthorizedFailCallback(MsdkUidAuthorized authorized, MsdkUidAuthorized.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        if (failCallback != null) {
            failCallback.onFail(1000);
        }
    }
}
