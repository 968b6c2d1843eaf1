/*
 * Reports a transport-level failure of the get-attributes request as code 1000 to the
 * MsdkGetAttributes fail callback, when one is set.
 */
package com.fendetia.facesdk.net;

final class GetAttributesFailHandler implements HttpRequest.FailCallback {
	private final MsdkGetAttributes.FailCallback failCallback;

	GetAttributesFailHandler(MsdkGetAttributes own,
			final MsdkGetAttributes.FailCallback failCallback) {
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
