/*
 * Draws page indicator dots for a ScrollLayout, showing pages in groups of ten with the current
 * one marked. bindScrollViewGroup takes the child count once and rebuilds the dots on each screen
 * change, so it should be called after the pages are added.
 */
package com.ralrodor.viewandutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvevio.hollyshow.R;


public class PageControlView extends LinearLayout {
	private Context context;
	private int count;

	
	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		this.count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	/**
	 * Clears and rebuilds all dots. Example: 25 pages and index 11 give page 12 and section start
	 * 10. That yields a leading marker because 12 exceeds 10, dots for pages 11 to 20 with 12
	 * marked, and a trailing marker because 25 is past 20. With one page or none, nothing is
	 * drawn.
	 */
	private void generatePageControl(int currentIndex) {
		removeAllViews();
		int pageNum = 10;
		int curPageNum = currentIndex + 1;
		int allPageNum = count;
		if (allPageNum > 1) {
			
			// A page that is an exact multiple of ten stays in the section it ends: page 10 gives
			// 10/10-1, so section 0, not 1.
			int curPageSection = ((curPageNum) % pageNum == 0) ? ((curPageNum)
					/ pageNum) - 1 : ((curPageNum) / pageNum);
			curPageSection = (curPageSection) * pageNum;
			if (curPageSection < 0) {
				curPageSection = 0;
			}
			int limit = pageNum;
			if (curPageNum > limit) {
				ImageView image = new ImageView(context);
				image.setImageResource(R.drawable.red);
				addView(image);
			}
			for (int i = 0; i < limit; i++) {
				if (curPageSection + i + 1 > allPageNum) {
					break;
				}
				ImageView image = new ImageView(context);
				if (curPageSection + i + 1 == curPageNum) {
					image.setImageResource(R.drawable.red);
				} else {
					image.setImageResource(R.drawable.ic_btn_selection_normal_lrg_upload);
				}
				if (allPageNum >= 2)
					addView(image);
			}
			if (allPageNum > curPageSection + pageNum) {
				ImageView image = new ImageView(context);
				image.setImageResource(R.drawable.ic_btn_selection_normal_lrg_upload);
				addView(image);
			}
		}

	}

}
