/*
 * Turns a failed access-token request, where no reply text came back, into the caller's fail
 * callback with code 1000.
 */
package com.fendetia.facesdk.net;

final class AccessTokenFailCallback implements HttpRequest.FailCallback {
	private final MsdkAccessToken.FailCallback failCallback;

	AccessTokenFailCallback(MsdkAccessToken msdk, MsdkAccessToken.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// 服务器连接失败
		if (failCallback != null) {
			failCallback.onFail(1000);
		}
	}
}
