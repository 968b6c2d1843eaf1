/*
 * Shrinks a photo file before upload. It reads only the image size first, picks a power-of-two
 * sample factor, decodes the reduced bitmap and writes it as a temporary JPEG. If decoding or
 * writing fails, the original path is returned instead.
 */
package com.king.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class BimpImage {

    private static final int MAX_SIDE = 800;

    /**
     * 按 2 的幂缩小到长边不超过 800，以 JPEG 80 存到临时目录；返回小图路径，失败时返回原路径
     */
    public static String getSmallPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the long side fits, using integer division; e.g. a 3000x2000
        // image gives 3000/2=1500, then 3000/4=750 ≤ 800, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            File small = File.createTempFile("small", ".jpg");
            FileOutputStream out = new FileOutputStream(small);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return small.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs on both the success and the IO failure path once a bitmap was decoded, since
            // the JPEG has by then been written or abandoned.
            bitmap.recycle();
        }
    }
}
