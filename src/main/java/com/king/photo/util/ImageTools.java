package com.king.photo.util;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageTools {

    /**
     * 缩放为 width x height 的新图，原图不受影响
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
