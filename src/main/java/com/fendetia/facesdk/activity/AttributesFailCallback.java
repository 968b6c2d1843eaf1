/*
 * Routes a failed attributes request started by FaceRegistCallback to
 * Aty_FaceFeatures.requestFail, passing the error code through unchanged.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkGetAttributes;

final class AttributesFailCallback implements MsdkGetAttributes.FailCallback{
	private FaceRegistCallback registCallback;
	AttributesFailCallback(FaceRegistCallback faceRegistCallback) {
		this.registCallback = faceRegistCallback;
	}

	@Override
	public final void onFail(int error_code) {
		registCallback.activity.requestFail(error_code);
	}

}
