/*
 * Reports a transport failure of the auth-code request as code 1000 to the MsdkGetAuthCode fail
 * callback, if one is set.
 */
package com.fendetia.facesdk.net;

final class GetAuthCodeFailHandler implements HttpRequest.FailCallback {
	private final MsdkGetAuthCode.FailCallback failCallback;

	GetAuthCodeFailHandler(MsdkGetAuthCode own,
			final MsdkGetAuthCode.FailCallback failCallback) {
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
