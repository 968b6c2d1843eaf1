/*
 * Lays children side by side and shows one by scrolling the layout itself; scrollX equal to i
 * times the width shows child i. onInterceptTouchEvent claims a gesture once it moves sideways
 * past the touch slop. onTouchEvent then scrolls with the finger and, on release, picks a page
 * from the fling velocity or the nearest page. snapToScreen clamps that page, starts the Scroller
 * and updates mCurScreen, and computeScroll steps the animation each frame. onLayout uses
 * mCurScreen to restore the position when the size changes.
 */
package com.ralrodor.viewandutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child fills the layout, one layout width right of the previous one. A
 * sideways drag moves the pages and, on release, settles on the nearest page, or on the next one in
 * the direction of a fling. Both listeners hear each change of page.
 */
public class ScrollLayout extends ViewGroup {
    private static final int SNAP_VELOCITY = 600;

    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);
    }

    public interface OnScreenChangeListenerDataLoad {
        void onScreenChange(int currentIndex);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX;
    private boolean mDragging;
    private int mCurScreen;
    private OnScreenChangeListener mScreenChangeListener;
    private OnScreenChangeListenerDataLoad mDataLoadListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentScreenIndex() {
        return mCurScreen;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mScreenChangeListener = listener;
    }

    public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
        mDataLoadListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured exactly to this layout's own size, so each page fills it.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at x = i * width; with width 480 the third child spans 960 to 1440.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed) {
            // After a size change the scroll jumps straight to the current page at the new width.
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A touch that lands while a snap is still animating is intercepted at once, so
                // the user can catch the moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                }
                break;
            default:
                // Up, cancel and any other action return false.
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left lowers x and scrolls right. Drags are not bounded here;
                // snapToScreen clamps the target page afterwards.
                scrollBy((int) (mLastMotionX - ev.getX()), 0);
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second: a rightward fling above 600 goes back one
                // page, and a leftward one goes forward one.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                if (velocity > SNAP_VELOCITY) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocity < -SNAP_VELOCITY) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    // Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480
                    // = 1, while scrollX 730 gives 2. Math.max avoids dividing by zero before
                    // layout.
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        return true;
    }

    private void snapToScreen(int screen) {
        // Clamps into [0, childCount - 1]; with no children this still yields 0.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int delta = screen * getWidth() - getScrollX();
        // Duration is twice the distance in ms, so a full 480 px page takes 960 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        // Listeners hear only real page changes, and they hear them as the animation starts,
        // before it settles.
        if (screen != mCurScreen) {
            mCurScreen = screen;
            if (mScreenChangeListener != null) {
                mScreenChangeListener.onScreenChange(screen);
            }
            if (mDataLoadListener != null) {
                mDataLoadListener.onScreenChange(screen);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps requesting frames until computeScrollOffset reports the animation finished.
            postInvalidate();
        }
    }
}
