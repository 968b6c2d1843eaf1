// Stand-in for ru.noties scrollable (not served): a FrameLayout whose content scrolls up by at most maxScrollY before the inner content scrolls.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {

    private final int mTouchSlop;
    private int mMaxScrollY;
    private View mDraggableView;
    private CanScrollVerticallyDelegate mDelegate;
    private OnScrollChangedListener mListener;
    private boolean mDragging;
    private boolean mDownOnDraggable;
    private float mDownY;
    private float mLastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        if (mMaxScrollY != maxScrollY) {
            mMaxScrollY = maxScrollY;
            requestLayout();
        }
    }

    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    private boolean canDrag(float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (mDownOnDraggable) {
            return true;
        }
        if (dy < 0) {
            return getScrollY() < mMaxScrollY;
        }
        return getScrollY() > 0 && (mDelegate == null || !mDelegate.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getY();
            mDragging = false;
            Rect r = new Rect();
            mDownOnDraggable = mDraggableView != null && mDraggableView.getGlobalVisibleRect(r)
                    && r.contains((int) ev.getRawX(), (int) ev.getRawY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = canDrag(ev.getY() - mDownY);
            mLastY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = mLastY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                mDragging = canDrag(ev.getY() - mDownY);
            }
            if (mDragging) {
                scrollBy(0, (int) (mLastY - ev.getY()));
            }
            mLastY = ev.getY();
            return true;
        // Lifting the finger ends the drag where it stands, with no fling, unlike ru.noties'
        // layout, which flings the scroll on.
        default:
            mDragging = false;
            return true;
        }
    }
}
