/*
 * Adds no behavior to RelativeLayout; the layout inflater calls the two-argument constructor when
 * the view appears in XML, and the one-argument one serves code.
 */
package com.melnenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 直播页的根布局（软键盘弹出时随窗口缩放）
 */
public class KeyboardLayout extends RelativeLayout {

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
