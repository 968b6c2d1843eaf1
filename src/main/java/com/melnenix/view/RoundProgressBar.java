/*
 * setProgress clamps the value into [0, max] and schedules a redraw with postInvalidate, which may
 * be called from any thread. onDraw then paints the full background ring, the progress arc from
 * the top running clockwise, and the truncated percentage when it is above zero. The circle is
 * sized and centred from the width alone.
 */
package com.melnenix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvevio.hollyshow.R;

/**
 * 圆环进度条：底环、进度弧和居中的百分比
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = Color.LTGRAY;
    private int roundProgressColor = Color.RED;
    private int textColor = Color.RED;
    private float textSize = 30;
    private float roundWidth = 5;
    private boolean textIsDisplayable = true;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, roundColor);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, roundProgressColor);
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, textColor);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, textSize);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, roundWidth);
        max = a.getInteger(R.styleable.RoundProgressBar_max, max);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, textIsDisplayable);
        a.recycle();
    }

    /**
     * Zero or negative values are ignored and the previous max stays.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
    }

    public synchronized void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        // Pulling the radius in by half the stroke keeps the ring inside: width 200 and roundWidth
        // 10 give radius 95, outer edge at 100.
        float radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(roundProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // Sweep in degrees from -90, which is 12 o'clock; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        // Integer truncation: progress 1 of max 3 shows 33%.
        int percent = (int) (100f * progress / max);
        if (textIsDisplayable && percent > 0) {
            paint.setStyle(Paint.Style.FILL);
            // FILL with zero stroke so the glyphs are filled, not outlined with the ring's width.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            // x centres the measured text; the baseline at center + textSize/2 puts it roughly in
            // the vertical middle.
            canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 2, paint);
        }
    }
}
