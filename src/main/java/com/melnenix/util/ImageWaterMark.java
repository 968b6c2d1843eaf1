/*
 * Copies src into a new ARGB_8888 bitmap of the same size and draws the watermark over it, with
 * the padding given in dp.
 */
package com.melnenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片水印
 */
public class ImageWaterMark {

    /**
     * 在 src 左上角画上水印，边距单位为 dp
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark,
            int paddingLeft, int paddingTop) {
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // Padding is converted from dp to pixels, e.g. 10 dp at density 3 puts the watermark 30
        // pixels in; any part past src's edges is clipped.
        canvas.drawBitmap(watermark, paddingLeft * density, paddingTop * density, null);
        return result;
    }
}
