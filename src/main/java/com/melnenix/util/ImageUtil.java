/*
 * Makes a square cell for a two-column grid: both sides become half the display width, e.g. 1080
 * pixels gives 540x540.
 */
package com.melnenix.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 两列宫格中的正方形图片：宽高都为屏幕宽度的一半
     */
    public static ViewGroup.LayoutParams getParams(Context context, ImageView imageView) {
        int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // With no params yet, a new object is made; otherwise the view's existing params object
        // itself is resized and returned.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        }
        params.width = size;
        params.height = size;
        return params;
    }
}
