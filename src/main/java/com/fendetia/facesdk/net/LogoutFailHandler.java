/*
 * Reports a transport failure of the logout request as code 1000 to the MsdkLogout fail callback,
 * if one is set.
 */
package com.fendetia.facesdk.net;

final class LogoutFailHandler implements HttpRequest.FailCallback {
	private final MsdkLogout.FailCallback failCallback;

	LogoutFailHandler(final MsdkLogout own,
			final MsdkLogout.FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	@Override
	public final void onFail() {
		if (failCallback != null) {
			failCallback
					.onFail(1000);
		}
	}
}
