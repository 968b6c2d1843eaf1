/*
 * Draws a ring stroked with a sweep gradient and spins it by redrawing itself. While visible, each
 * onDraw advances the angle by 10 degrees and asks for another draw 30 ms later, so one full turn
 * takes 36 frames, about 1.1 s.
 */
package com.melnenix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.syvevio.hollyshow.R;

/**
 * 获取用户信息时显示的加载圈：渐变色圆弧不停旋转
 */
public class LoadingGetMsgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startColor = Color.TRANSPARENT;
    private int endColor = Color.WHITE;
    private float angle;

    public LoadingGetMsgView(Context context) {
        super(context);
    }

    public LoadingGetMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours come from the loadView attributes; absent ones keep the transparent-to-white
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.loadView);
        startColor = a.getColor(R.styleable.loadView_startColor, startColor);
        endColor = a.getColor(R.styleable.loadView_endColor, endColor);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 100 x 100 view gives stroke 10 and radius 40, so the ring's outer edge sits at 45,
        // inside the bounds.
        float r = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(new SweepGradient(cx, cy, startColor, endColor));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc is a full circle, so only the gradient shows the turn; rotating the canvas moves
        // its colour seam around.
        canvas.rotate(angle, cx, cy);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Once hidden, no further redraw is scheduled and the loop stops.
        if (getVisibility() == VISIBLE) {
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
