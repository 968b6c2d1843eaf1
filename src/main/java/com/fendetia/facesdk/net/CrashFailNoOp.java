package com.fendetia.facesdk.net;

/**
 * Used for crash reports, where a transport failure reaches no caller.
 */
final class CrashFailNoOp implements HttpRequest.FailCallback {
	
	CrashFailNoOp(MsdkCrash own) {
	
	}

	@Override
	public final void onFail() {
		// failures of crash reports are ignored
	}
}
