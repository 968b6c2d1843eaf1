/*
 * Draws the 26 letters A to Z in equal rows down the view and maps the height of a touch to one of
 * them. While the finger is down or moving, a touch inside the rows reports its letter to the
 * listener and shows it in the dialog text. Any other action hides that text. Both the listener
 * and the dialog are optional.
 */
package com.fendetia.facesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of the letters A to Z; touching one reports it and shows it in the dialog text.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private final Paint mPaint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal cell of the height, and the text size is 70% of a cell.
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(cell * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 0.8 of the way down each cell: with a height of 520 the cell is
			// 20, so "A" is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch's share of the height picks the cell. With a height of 520, y 45 gives
		// 45/520*26 = 2.25, so index 2, "C". A small negative y, such as -10, truncates to 0, "A".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Indexes outside 0 to 25, from a finger dragged well off the view, are ignored, and
			// the dialog is left as it was.
			if (index >= 0 && index < LETTERS.length) {
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
			break;
		// UP, CANCEL and any other action hide the dialog.
		default:
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.GONE);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
