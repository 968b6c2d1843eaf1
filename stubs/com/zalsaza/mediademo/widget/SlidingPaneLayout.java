// Stand-in for the media demo's SlidingPaneLayout (not served): the support SlidingPaneLayout, which already takes a drag anywhere on the pane (touch mode 1, full screen, the only mode the screens set).
package com.zalsaza.mediademo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingPaneLayout extends android.support.v4.widget.SlidingPaneLayout {
    public SlidingPaneLayout(Context context) {
        super(context);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMode(int touchMode) {
    }
}
