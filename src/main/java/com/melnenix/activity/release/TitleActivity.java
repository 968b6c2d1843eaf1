/*
 * Base activity that installs a title-bar layout once in onCreate and sends setTitle and
 * setContentView(View) into it, so subclasses supply only their content. Subclasses must call
 * super.onCreate before setTitle or setContentView, because both use views that are looked up
 * there.
 */
package com.melnenix.activity.release;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

/**
 * Screen with the app's title bar (back arrow and title); the subclass's content goes below it.
 */
public class TitleActivity extends Activity {

	private TextView mTvTitle;
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the content is set; requesting a window feature after setContentView
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the layout-id overload, which this class does not override; only the View overload
		// is sent into the content frame.
		super.setContentView(R.layout.activity_title);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mContent = (FrameLayout) findViewById(R.id.fl_title_content);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
	}

	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
