/*
 * Puts a bitmap loaded by AsyncBitmapLoader into the target ImageView. The auth activity passed to
 * the constructor is not kept.
 */
package com.fendetia.facesdk.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fendetia.facesdk.net.AsyncBitmapLoader;

final class AvatarImageCallback implements AsyncBitmapLoader.ImageCallBack {
    AvatarImageCallback(Aty_Auth activity) {
    }

    @Override
    public final void imageLoad(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
