/*
 * A presentation model for a screen whose right button shows a comment icon and, when clicked,
 * calls back into the WhatView it was given. The pressed colors come from the superclass.
 */
package com.melnenix.fregment.pm;

import android.app.Activity;

import com.syvevio.hollyshow.R;

import org.robobinding.aspects.PresentationModel;

@PresentationModel
public class WhatFragmentPresentationModel extends TouchBottonPresentationModel {
	Activity activity;
	WhatView view;

	final static int CAPTION = R.string.what;

	public WhatFragmentPresentationModel(Activity ac, WhatView view) {
		super(ac);
		activity = ac;
		this.view = view;
	}

	public int getCaption() {
		return CAPTION;
	}

	public int getRightSrc() {
		return R.drawable.ic_comment;
	}

	/**
	 * Does nothing when no view was passed to the constructor.
	 */
	public void clickRight() {
		if (view != null) {
			view.clickBubble();
		}
	}

}
