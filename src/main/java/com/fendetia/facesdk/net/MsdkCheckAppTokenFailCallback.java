package com.fendetia.facesdk.net;

/*package*/ final class MsdkCheckAppTokenFailCallback implements HttpRequest.FailCallback {
    private final MsdkCheckAppToken.FailCallback failCallback;

    MsdkCheckAppTokenFailCallback(MsdkCheckAppToken appToken, MsdkCheckAppToken.FailCallback failCallback1) {
        failCallback = failCallback1;
    }

    @Override
    public final void onFail() {
        if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
