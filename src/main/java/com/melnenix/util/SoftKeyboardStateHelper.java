/*
 * The constructor registers the helper as a global-layout listener on the given view, and after
 * every layout pass onGlobalLayout compares the root view's height with the visible window frame.
 * The isSoftKeyboardOpened flag makes listeners hear each open or close once per change rather
 * than on every layout.
 */
package com.melnenix.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出和收起：窗口可见区域比根视图矮出 100dp 以上即视为弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
    private final View view;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // Height hidden below the visible frame; a 1920 px root with a frame from 0 to 1100 gives
        // 820.
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        // 100 dp in pixels; at density 3 this is 300, so a difference of 820 reports opened with
        // 820. A difference exactly equal to the threshold changes neither state.
        int threshold = (int) (100 * view.getResources().getDisplayMetrics().density);
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
