/*
 * Reports any HttpRequest failure to MsdkSendSecureEmailVerify's callback as the code 1000.
 */
package com.fendetia.facesdk.net;

/*package*/ final class MsdkSendSecureEmailVerifyFailCallback implements HttpRequest.FailCallback {
    private final MsdkSendSecureEmailVerify.FailCallback failCallback;

    MsdkSendSecureEmailVerifyFailCallback(MsdkSendSecureEmailVerify sendSecureEmailVerify, MsdkSendSecureEmailVerify.FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    @Override
    public final void onFail() {
        if (failCallback != null) {
            failCallback.onFail(1000);
        }
    }
}
