/*
 * Reports an update-app-uid request that ended with no reply text to the caller's fail callback as
 * code 1000.
 */
package com.fendetia.facesdk.net;

final class UpdateAppUidFailCallback implements HttpRequest.FailCallback {
	private final MsdkUpdateAppUid.FailCallback failCallback;

	UpdateAppUidFailCallback(MsdkUpdateAppUid msdk, MsdkUpdateAppUid.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	public final void onFail() {
		// 服务器连接失败
		if (failCallback != null) {
			failCallback.onFail(1000);
		}
	}
}
