// Stand-in for the native face SDK (libfacesdk not served): called members only.
package com.selvito.androidapi.face;

import android.graphics.Bitmap;

public interface DetectorBase {
	FaceRect[] detectARGB(Bitmap bitmap);

	FaceRect[] detectGray(Bitmap bitmap);
}
