package com.fendetia.facesdk.net;

/**
 * Network failures of this request reach no caller.
 */
final class ActiveFailCallback implements HttpRequest.FailCallback {
	ActiveFailCallback(MsdkActive msdk) {
		
	}

	public final void onFail() {
		
	}
}
