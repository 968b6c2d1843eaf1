package com.fendetia.facesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the picture around the square that Aty_ClipPicture cuts out: its side is 3/5 of the view
 * height, its top at 1/5 of the height, centred across.
 */
public class ClipView extends View {
	private final Paint mPaint = new Paint();

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = height * 3 / 5;
		int left = (width - side) / 2;
		int top = height / 5;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(170, 0, 0, 0));
		canvas.drawRect(0, 0, width, top, mPaint);
		canvas.drawRect(0, top + side, width, height, mPaint);
		canvas.drawRect(0, top, left, top + side, mPaint);
		canvas.drawRect(left + side, top, width, top + side, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawRect(left, top, left + side, top + side, mPaint);
	}
}
