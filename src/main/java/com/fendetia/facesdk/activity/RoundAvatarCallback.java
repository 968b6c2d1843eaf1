/*
 * Shows each asynchronously loaded bitmap in its ImageView rounded by Utils.getRoundedCornerBitmap
 * with radius 480; the constructor argument is ignored.
 */
package com.fendetia.facesdk.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.AsyncBitmapLoader;

final class RoundAvatarCallback implements AsyncBitmapLoader.ImageCallBack {

	@SuppressWarnings("unused")
	RoundAvatarCallback(Aty_EditUserinfo undeal) {}

	@Override
	public final void imageLoad(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(Utils.getRoundedCornerBitmap(bitmap, 480f));
	}
}
