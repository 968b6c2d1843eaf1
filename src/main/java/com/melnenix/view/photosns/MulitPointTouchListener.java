/*
 * Edits one Matrix and applies it to the touched ImageView after every event. ACTION_DOWN starts a
 * drag from the image's current matrix, and a second finger switches to zoom about the fingers'
 * midpoint. Each move rebuilds the matrix from the copy saved when that mode began. The moved flag
 * decides on ACTION_UP whether to report a click; it is cleared on down and set by a zoom or by a
 * drag beyond TAP_SLOP.
 */
package com.melnenix.view.photosns;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的单指拖动和双指缩放；单击（没有移动）回调 onTouchClick
 */
public class MulitPointTouchListener implements View.OnTouchListener {

    public interface ITouchListener {
        void onTouchClick();
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final float TAP_SLOP = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;
    private int mode = NONE;
    private boolean moved;
    private ITouchListener mITouchListener;

    public void setmITouchListener(ITouchListener listener) {
        mITouchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Copying the current matrix before switching to MATRIX scale type keeps the picture
            // where it was.
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            savedMatrix.set(matrix);
            start.set(event.getX(), event.getY());
            mode = DRAG;
            moved = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // Zoom starts only when the fingers are more than TAP_SLOP (10 px) apart; otherwise
            // the mode stays DRAG.
            if (oldDist > TAP_SLOP) {
                savedMatrix.set(matrix);
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mode = ZOOM;
                moved = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG) {
                float dx = event.getX() - start.x;
                float dy = event.getY() - start.y;
                if (Math.abs(dx) > TAP_SLOP || Math.abs(dy) > TAP_SLOP) {
                    moved = true;
                }
                matrix.set(savedMatrix);
                // dx and dy are measured from the start point, so each move applies the whole
                // offset to savedMatrix instead of adding to the previous move.
                matrix.postTranslate(dx, dy);
            } else if (mode == ZOOM) {
                float newDist = spacing(event);
                if (newDist > TAP_SLOP) {
                    matrix.set(savedMatrix);
                    // Fingers spreading from 100 px to 150 px scale the image by 1.5 around the
                    // saved midpoint.
                    float scale = newDist / oldDist;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!moved && mITouchListener != null) {
                mITouchListener.onTouchClick();
            }
            mode = NONE;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of two fingers ends the zoom; the remaining finger does not drag until a
            // new ACTION_DOWN.
            mode = NONE;
            break;
        }
        view.setImageMatrix(matrix);
        // Returning true keeps the whole gesture coming to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
