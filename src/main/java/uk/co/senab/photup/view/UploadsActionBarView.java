package uk.co.senab.photup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Action bar item showing upload progress as "cur/total"; hidden while there is nothing to upload.
 */
public class UploadsActionBarView extends TextView {

	public UploadsActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateProgress(int cur, int total) {
		setText(cur + "/" + total);
		setVisibility(total > 0 ? VISIBLE : GONE);
	}
}
