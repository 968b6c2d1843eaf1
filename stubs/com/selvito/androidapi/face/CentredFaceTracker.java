// Stand-in for the native tracker Multitrack (libfacesdk not served): one centred face in any non-empty frame.
package com.selvito.androidapi.face;

public class CentredFaceTracker implements FaceTrackerBase {
	private final int width;
	private final int height;

	public CentredFaceTracker(int frameWidth, int frameHeight) {
		width = frameWidth;
		height = frameHeight;
	}

	@Override
	public NativeImageBuffer getPreprocessesBuffer() {
		return null;
	}

	@Override
	public FaceRect[] trackNV21(byte[] imageNV21, int rot) {
		if (imageNV21 == null || imageNV21.length == 0) {
			return new FaceRect[0];
		}
		FaceRect face = new FaceRect();
		face.facePos = FaceRect.FacePose.FRONTAL;
		face.score = 100;
		face.bound.set(width / 4, height / 4, width * 3 / 4, height * 3 / 4);
		face.raw_bound.set(face.bound);
		return new FaceRect[] { face };
	}
}
