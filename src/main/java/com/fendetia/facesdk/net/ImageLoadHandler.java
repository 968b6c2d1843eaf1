/*
 * Delivers the bitmap that the download thread posts as msg.obj to the caller's callback together
 * with the target ImageView, running on the thread whose looper this handler uses.
 */
package com.fendetia.facesdk.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageLoadHandler extends Handler {
	private final AsyncBitmapLoader.ImageCallBack imageCallback;
	private final ImageView imageView;

	ImageLoadHandler(AsyncBitmapLoader asyncBitmapLoader, AsyncBitmapLoader.ImageCallBack imageCallback, ImageView imageView) {
		this.imageCallback = imageCallback;
		this.imageView = imageView;
	}

	public final void handleMessage(Message msg) {
		imageCallback.imageLoad(imageView, (Bitmap) msg.obj);
	}
}
