// Stand-in for the native face SDK (libfacesdk not served): one found face.
package com.selvito.androidapi.face;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
	public enum FacePose { UNKNOWN, FRONTAL }

	public int id;
	public float score;
	public FacePose facePos = FacePose.UNKNOWN;
	public Rect bound = new Rect();
	public Rect raw_bound = new Rect();
	public Point[] point;
	public Point[] raw_point;
}
