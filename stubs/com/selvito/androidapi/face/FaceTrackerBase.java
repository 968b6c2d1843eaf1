// Stand-in for the native face SDK (libfacesdk not served): called members only.
package com.selvito.androidapi.face;

public interface FaceTrackerBase {
	NativeImageBuffer getPreprocessesBuffer();

	FaceRect[] trackNV21(byte[] imageNV21, int rot);
}
