/*
 * Tracks faces in NV21 camera frames through native code. The frame size is fixed at construction
 * and passed with every frame. trackNV21 decodes the flat int array returned for each frame into
 * FaceRect objects, each holding a raw and a processed bounding box and landmark set. nativeReady
 * keeps finalize from destroying native state that initialization never reached.
 */
package com.selvito.androidapi.face;

import android.graphics.Point;
import android.util.Log;

public class Multitrack implements FaceTrackerBase{

	static {
		System.loadLibrary("facesdk");
		System.loadLibrary("face-jni");
	}

	private long nativeHandle;
	/**
	 * Set true only after doInitResource returns, and cleared after doDestroy, so destruction runs
	 * at most once.
	 */
	private boolean nativeReady;
	private int width;
	private int height;

	public Multitrack(int frameWidth, int frameHeight) {
		nativeReady = false;
		width = frameWidth;
		height = frameHeight;
		doInitResource();
		nativeReady = true;
	}

	/**
	 * The width and height passed in are the ones given to the constructor, so frames of another
	 * size do not match them.
	 */
	private native int[] doTrackNV21Frame(byte[] imageNV21, int width, int height, int rot);

	private native boolean doInitResource();

	@Override
	protected void finalize() {
		Log.d("Multitrack", "destory");
		if(nativeReady){
			doDestroy();
			nativeReady = false;
		}
	}

	private native void doDestroy();

	@Override
	public native NativeImageBuffer getPreprocessesBuffer();

	@Override
	public FaceRect[] trackNV21(byte[] imageNV21, int rot) {
		int[] rawArray = doTrackNV21Frame(imageNV21, width, height, rot);
		FaceRect[] ret = null;
		if(rawArray == null){
			return ret;
		}else{
			// header: face count, point count; then per face a raw half and a processed half
			int faceNum = rawArray[0];
			int ptNum = rawArray[1];
			// Each face unit has two halves. Each half holds 5 ints (id and bound) plus 2 ints per
			// point. With ptNum = 21, a unit is 94 ints and a half is 47.
			int unitLen = ((ptNum + ptNum + 5) << 1);
			int ptOffset = 5;
			int rightOffset = (unitLen / 2);
			ret = new FaceRect[faceNum];
			for(int i = 0; i < faceNum; ++ i){
				ret[i] = new FaceRect();
				// Units start after the 2-int header. With ptNum = 21, face 0's id is at index 2
				// and face 1's id at index 96.
				ret[i].id = rawArray[(i * unitLen) + 2];
				ret[i].raw_bound.left = rawArray[(i * unitLen) + 2 + 1];
				ret[i].raw_bound.top = rawArray[(i * unitLen) + 2 + 2];
				ret[i].raw_bound.right = rawArray[(i * unitLen) + 2 + 3];
				ret[i].raw_bound.bottom = rawArray[(i * unitLen) + 2 + 4];
				ret[i].raw_point = new Point[ptNum];
				for(int j = 0; j < ptNum; ++ j){
					// Raw point j of face 0 sits at indices 7 + 2j and 8 + 2j, right after the id
					// and the four bound values.
					ret[i].raw_point[j] = new Point(rawArray[(i * unitLen) + ptOffset + 2 + (j * 2)],  rawArray[(i * unitLen) + ptOffset + 2 + (j * 2) + 1]);
				}
		
				// The processed half is read with the same layout shifted by rightOffset. With
				// ptNum = 21, face 0's processed left is at index 50 and its first processed point
				// at index 54.
				ret[i].bound.left = rawArray[(i * unitLen) + 2 + rightOffset + 1];
				ret[i].bound.top = rawArray[(i * unitLen) + 2 + rightOffset + 2];
				ret[i].bound.right = rawArray[(i * unitLen) + 2 + rightOffset + 3];
				ret[i].bound.bottom = rawArray[(i * unitLen) + 2 + rightOffset + 4];
				ret[i].point = new Point[ptNum];
				for(int j = 0; j < ptNum; ++ j){
					ret[i].point[j] = new Point(rawArray[(i * unitLen) + ptOffset + 2 + rightOffset + (j * 2)],  rawArray[(i * unitLen) + ptOffset + 2 + rightOffset + (j * 2) + 1]);
				}	
				// Every tracked face gets pose index 1. No pose value is read from the native
				// array.
				ret[i].facePos = FaceRect.FacePose.values()[1];
			}
		}
		return ret;
	}

}
