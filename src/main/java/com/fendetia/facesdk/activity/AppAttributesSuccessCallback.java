/*
 * Passes the attributes response to Aty_FaceFeatures.faceDataCallback as its JSON text, the same
 * way AttributesSuccessCallback does.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkAppGetAttributes;

import org.json.JSONException;
import org.json.JSONObject;

final class AppAttributesSuccessCallback implements MsdkAppGetAttributes.SuccessCallback {
	private Aty_FaceFeatures activity;
	AppAttributesSuccessCallback(Aty_FaceFeatures activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject response) throws JSONException {
		activity.faceDataCallback(String.valueOf(response));
	}

}
