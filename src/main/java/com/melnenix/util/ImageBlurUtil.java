/*
 * Downloads an image over HTTP, shrinks it by an integer ratio and blurs it with two box-blur
 * passes, along rows and then along columns. Together the passes give a square box average of
 * radius RADIUS. GetUrlBitmap blocks while downloading and returns null when the bytes don't
 * decode to a bitmap.
 */
package com.melnenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 高斯模糊背景：下载网络图片，按 scaleRatio 缩小后做模糊
 */
public class ImageBlurUtil {

    /**
     * Neighbours taken on each side in each pass, so a pixel averages up to 17 samples along each
     * axis.
     */
    private static final int RADIUS = 8;

    /**
     * 在子线程调用；scaleRatio 为缩小倍数，小于 1 时按 1 处理
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        Bitmap source;
        InputStream in = conn.getInputStream();
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
            conn.disconnect();
        }
        if (source == null) {
            return null;
        }
        // e.g. scaleRatio 4 turns 400x300 into 100x75, and 0 or a negative ratio keeps the full
        // size; Math.max keeps each side at least 1 pixel.
        int ratio = scaleRatio < 1 ? 1 : scaleRatio;
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / ratio),
                Math.max(1, source.getHeight() / ratio), false);
        return blur(small, RADIUS);
    }

    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Shrinking first cuts the blur work, which grows with width times height times (2r+1).
        pix = boxBlur(pix, w, h, radius, true);
        pix = boxBlur(pix, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 一维均值模糊：horizontal 为 true 时沿行，否则沿列
     */
    private static int[] boxBlur(int[] src, int w, int h, int r, boolean horizontal) {
        int[] out = new int[src.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with r 8, i 0 averages
                // positions 0 to 8 (n 9), while i 20 in a line of 100 averages 12 to 28 (n 17).
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    // The >>> keeps alpha unsigned; with >> an alpha of 0xff would come out as -1.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged on its own with truncating integer division, and the
                // four results are packed back into one ARGB int.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
