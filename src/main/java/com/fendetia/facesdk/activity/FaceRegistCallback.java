/*
 * Runs when FaceRegistView reports a face. It asks Aty_FaceFeatures for face data, clears
 * mIsFaceDete and points mFile at face.bin under the temp path. With a non-empty cached access
 * token, it uploads that file through MsdkGetAttributes, sending results to
 * AttributesSuccessCallback or AttributesFailCallback. Without one, it falls back to
 * requestAppGetEmotion.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.net.MsdkGetAttributes;
import com.fendetia.facesdk.view.FaceRegistView;

import java.io.File;

final class FaceRegistCallback implements FaceRegistView.IFaceCallback {
	Aty_FaceFeatures activity;

	FaceRegistCallback(Aty_FaceFeatures obj) {
		this.activity = obj;
	}

	@Override
	public final void faceCallback() {
		activity.requestFaceData();
		activity.mIsFaceDete = false;
		activity.mFile = new File(SDKConfig.TEMP_PATH + "/face.bin");
		if (!Cache.getCached(activity.mContext, "access_token").equals("")) {
			new MsdkGetAttributes(activity.mContext,
					Cache.getCached(activity.mContext, "app_token"),
					Cache.getCached(activity.mContext, "access_token"),
					activity.mFile,
					"none",
					Cache.getCached(activity.mContext, "position"),
					new AttributesSuccessCallback(this),
					new AttributesFailCallback(this));
		}else{
			activity.requestAppGetEmotion();
		}
	}
}
