/*
 * Draws text with an outline and an optional outer shadow, both read from XML attributes. When the
 * stroke width is above 0, onDraw paints the text twice: first as a stroke in strokeColor, then as
 * a fill in the normal text color. The frozen flag blocks the invalidate calls that those color
 * changes trigger.
 */
package com.melnenix.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

/**
 * 带描边和外阴影的文字（礼物连击数、点赞数）
 */
public class MagicTextView extends TextView {

    private int strokeColor;
    private float strokeWidth;
    private boolean frozen;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicTextView);
        strokeColor = a.getColor(R.styleable.MagicTextView_tvstrokeColor, 0);
        // A missing width attribute gives 0, which makes onDraw draw plain text; the one-argument
        // constructor also leaves it 0.
        strokeWidth = a.getDimension(R.styleable.MagicTextView_tvstrokeWidth, 0);
        if (a.hasValue(R.styleable.MagicTextView_outerShadowColor)) {
            // The shadow is set only when a color is given; the radius defaults to 1 and the
            // offsets to 0.
            setShadowLayer(a.getDimension(R.styleable.MagicTextView_outerShadowRadius, 1),
                    a.getDimension(R.styleable.MagicTextView_outerShadowDx, 0),
                    a.getDimension(R.styleable.MagicTextView_outerShadowDy, 0),
                    a.getColor(R.styleable.MagicTextView_outerShadowColor, 0));
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // setTextColor invalidates the view, so without frozen each onDraw would schedule another
        // draw and redraw endlessly.
        frozen = true;
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(strokeColor);
        super.onDraw(canvas);
        // Resets the paint to FILL and restores the saved color, so the second pass draws normal
        // text over the outline.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        super.onDraw(canvas);
        frozen = false;
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }
}
