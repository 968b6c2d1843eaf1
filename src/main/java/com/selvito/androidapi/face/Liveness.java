/*
 * Wraps a native liveness check. livenessGray takes an ALPHA_8 bitmap and exactly 21 landmark
 * points, flattens the points into an interleaved int array, and wraps the two floats returned by
 * doDetect in a LiveResult. reset and finalize forward to the native reset and destroy calls.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

public class Liveness {
	static {
		System.loadLibrary("facesdk");
		System.loadLibrary("face-jni");
	}

	/**
	 * Holds the outcome of one livenessGray call. Its fields are filled only by that method, and
	 * callers read them through the getters.
	 */
	public class LiveResult {
		int result;
		float score;

		public int getResult() {
			return result;
		}

		public float getScore() {
			return score;
		}
	}

	public Liveness() {
		doInitResource();
	}
	private long nativeHandle;

	private native float[] doDetect(Bitmap bitmap, int[] pointArray);
	private native boolean doInitResource();
	private native void doReset();
	private native void doDestroy();

	@Override
	protected void finalize() {
		Log.d("Liveness", "destory");
		doDestroy();
	}

	public LiveResult livenessGray(Bitmap bitmap, Point[] pointArray) {
		LiveResult liveResult = null;
		if (bitmap.getConfig().equals(Bitmap.Config.ALPHA_8)) {
			// Any other point count, or a bitmap that is not ALPHA_8, yields null without calling
			// native code.
			if (pointArray.length == 21) {
				// interleaved x, y coordinates
				int[] queryBuffer = new int[pointArray.length << 1];
				for (int i = 0; i < pointArray.length; i++) {
					queryBuffer[i << 1] = pointArray[i].x;
					queryBuffer[(i << 1) + 1] = pointArray[i].y;
				}
				float[] ret = doDetect(bitmap, queryBuffer);
				liveResult = new LiveResult();
				// The native array puts the score first and the result code second. The code
				// arrives as a float and is truncated to int.
				liveResult.score = ret[0];
				liveResult.result = (int) ret[1];
				return liveResult;
			} else {
				return liveResult;
			}
		} else {
			return liveResult;
		}
	}

	public void reset() {
		Log.d("Liveness", "reset");
		doReset();
	}
}
