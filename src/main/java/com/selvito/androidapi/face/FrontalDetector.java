/*
 * Wraps a native face detector. The constructor calls native c with a type (1 by default). Colour
 * bitmaps are converted to ALPHA_8 grey through Utils.ARGB2Gray and then handled by detectGray.
 * detectGray unpacks the flat int array returned by a into FaceRect objects. Native resources are
 * released through doDestroy when the object is finalized.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.util.Log;

public class FrontalDetector implements DetectorBase{

	static {
		System.loadLibrary("facesdk");
		System.loadLibrary("face-jni");
	}
	public FrontalDetector() {
		c(1);
	}
	
	public FrontalDetector(int type) {
		c(type);
	}

	
	private native int[] a(Bitmap bitmap);
	private native boolean c(int type);
	private native void doDestroy();

	@Override
	public FaceRect[] detectARGB(Bitmap bitmap) {
		// Only ARGB_8888 input is accepted. Any other config returns null without calling native
		// code.
		if(bitmap.getConfig().equals(Bitmap.Config.ARGB_8888)){
			Bitmap bitmap8 = com.selvito.androidapi.face.Utils.ARGB2Gray(bitmap);
			return detectGray(bitmap8);
		}else{
			return null;
		}
	}

	@Override
	public FaceRect[] detectGray(Bitmap bitmap) {
		// Non-ALPHA_8 bitmaps return null, and so does a null array from a. Both cases need a null
		// check by callers.
		if(bitmap.getConfig().equals(Bitmap.Config.ALPHA_8)){
			int[] rawArray = a(bitmap);
			FaceRect[] ret = null;
			if(rawArray != null){
				// six values per face: left, top, right, bottom, pose, score
				ret = new FaceRect[rawArray.length / 6];
				// Integer division sets the face count: 12 ints give 2 faces. Face 1's left value
				// is at index 6 and its score at index 11.
				for(int i = 0; i < rawArray.length / 6; ++ i){
					ret[i] = new FaceRect();
					ret[i].bound.left = rawArray[i * 6 + 0];
					ret[i].bound.top = rawArray[i * 6 + 1];
					ret[i].bound.right = rawArray[i * 6 + 2];
					ret[i].bound.bottom = rawArray[i * 6 + 3];
					// The pose value is used as an index into FacePose.values(), so it must lie
					// within that enum's range.
					ret[i].facePos = FaceRect.FacePose.values()[Math.round(rawArray[i * 6 + 4])];
					ret[i].score = rawArray[i * 6 + 5];
				}
				return ret;
			}else{
				return ret;
			}
		}
		else{
			return null;
		}
	}
	/**
	 * Release is tied to garbage collection, so the native side stays alive until the collector
	 * finalizes this object.
	 */
	@Override
	protected void finalize() {
		Log.d("FrontalDetector", "destory");
		doDestroy();
	}

}
