/*
 * Turns a failed HTTP request into an MsdkAuthorized failure with code 1000.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkAuthorizedFailCallback implements HttpRequest.FailCallback {
    private final MsdkAuthorized.FailCallback failCallback;

    MsdkAuthorizedFailCallback(MsdkAuthorized authorized, MsdkAuthorized.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        // The callback may be null; the failure is then dropped.
        if (failCallback != null) {
            failCallback.onFail(1000);
        }
    }
}
