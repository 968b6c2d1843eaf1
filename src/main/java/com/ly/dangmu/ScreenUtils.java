package com.ly.dangmu;

import android.content.Context;

/**
 * Screen width and dp conversion for the danmu lanes.
 */
public class ScreenUtils {
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
