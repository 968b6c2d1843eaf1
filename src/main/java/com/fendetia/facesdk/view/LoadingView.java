package com.fendetia.facesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;

/**
 * Covers the screen while a request runs: a spinner with a text, or a result image with a text.
 */
public class LoadingView extends LinearLayout {
	public int mResAlertSuccessImg;
	public int mResAlertFailImg;

	private final ProgressBar mProgress;
	private final ImageView mImage;
	private final TextView mText;
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResAlertSuccessImg = MResource.getIdByName(context, "drawable", "superid_alert_success");
		mResAlertFailImg = MResource.getIdByName(context, "drawable", "superid_alert_fail");
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.argb(160, 0, 0, 0));
		setClickable(true);
		mProgress = new ProgressBar(context);
		mImage = new ImageView(context);
		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		addView(mProgress);
		addView(mImage);
		addView(mText);
		setVisibility(View.GONE);
	}

	public void showLoading(String text) {
		removeCallbacks(mHideRunnable);
		mProgress.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.GONE);
		mText.setText(text);
		setVisibility(View.VISIBLE);
	}

	/** Shows a result image with its text in place of the spinner. */
	public void showLoadingNext(String text, int imageRes) {
		removeCallbacks(mHideRunnable);
		mProgress.setVisibility(View.GONE);
		mImage.setImageResource(imageRes);
		mImage.setVisibility(View.VISIBLE);
		mText.setText(text);
		setVisibility(View.VISIBLE);
	}

	/** Hides at once, or after half a second so that a result shown just before can be read. */
	public void hideLoading(Activity activity, boolean delayed) {
		if (delayed) {
			postDelayed(mHideRunnable, 500);
		} else {
			removeCallbacks(mHideRunnable);
			setVisibility(View.GONE);
		}
	}
}
