/*
 * Receives the response to the attributes request that FaceRegistCallback starts once a face is
 * reported, and hands its JSON text to Aty_FaceFeatures.faceDataCallback.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkGetAttributes;

import org.json.JSONException;
import org.json.JSONObject;

final class AttributesSuccessCallback implements MsdkGetAttributes.SuccessCallback{
	private FaceRegistCallback registCallback;
	AttributesSuccessCallback(FaceRegistCallback faceRegistCallback) {
		this.registCallback = faceRegistCallback;
	}

	@Override
	public final void onSuccess(JSONObject response) throws JSONException {
		registCallback.activity.faceDataCallback(String.valueOf(response));
	}

}
