// Stand-in for the media demo's DoubleLayout (not served): the screens only hold it, so it is a plain FrameLayout.
package com.zalsaza.mediademo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoubleLayout extends FrameLayout {
    public DoubleLayout(Context context) {
        super(context);
    }

    public DoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
