/*
 * Tracks a pressed or released flag for four touch targets (left, middle, right and all) and
 * exposes a background color for each one that binding can read. The getter returns the pressed
 * color while its flag is set and the normal color otherwise. Each touch handler sets its flag on
 * down and clears it on up or cancel. @DependsOnStateOf ties each color getter to its flag
 * property, so the bound color follows the flag. Both colors are read from the activity's
 * resources in the constructor, so the resources must be usable at that point.
 */
package com.melnenix.fregment.pm;

import android.app.Activity;
import android.view.MotionEvent;

import com.syvevio.hollyshow.R;

import org.robobinding.annotation.DependsOnStateOf;
import org.robobinding.aspects.PresentationModel;
import org.robobinding.presentationmodel.AbstractPresentationModel;
import org.robobinding.widget.view.TouchEvent;

@PresentationModel
public class TouchBottonPresentationModel extends AbstractPresentationModel {
	Activity activity;
	boolean leftDown;
	boolean middleDown;
	boolean rightDown;
	boolean allDown;

	/**
	 * These color ints are resolved once in the constructor and shared by all four color getters.
	 */
	final int DOWN_COLOR;
	final int UP_COLOR;

	public TouchBottonPresentationModel(Activity ac) {
		activity = ac;
		DOWN_COLOR = ac.getResources().getColor(R.color.theme_login_register_btn_click_color);
		UP_COLOR = ac.getResources().getColor(R.color.theme_blue);

	}

	public void setLeftDown(boolean b) {
		leftDown = b;

	}

	public void setMiddleDown(boolean b) {
		middleDown = b;

	}

	public void setRightDown(boolean b) {
		rightDown = b;

	}

	public void setAllDown(boolean b) {
		allDown = b;

	}

	@DependsOnStateOf("leftDown")
	public int getLeftBackgroundColor() {
		return leftDown ? DOWN_COLOR : UP_COLOR;
	}

	@DependsOnStateOf("middleDown")
	public int getMiddleBackgroundColor() {
		return middleDown ? DOWN_COLOR : UP_COLOR;
	}

	@DependsOnStateOf("rightDown")
	public int getRightBackgroundColor() {
		return rightDown ? DOWN_COLOR : UP_COLOR;
	}

	@DependsOnStateOf("allDown")
	public int getAllBackgroundColor() {
		return allDown ? DOWN_COLOR : UP_COLOR;
	}

	/**
	 * A move, or any other action, leaves the flag unchanged, so the press stays shown until up or
	 * cancel arrives. Returning false reports the event as not consumed.
	 */
	public boolean touchLeft(TouchEvent event) {
		MotionEvent ev = event.getMotionEvent();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			setLeftDown(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setLeftDown(false);
		}
		return false;
	}

	public boolean touchMiddle(TouchEvent event) {
		MotionEvent ev = event.getMotionEvent();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			setMiddleDown(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setMiddleDown(false);
		}

		return false;
	}

	public boolean touchRight(TouchEvent event) {
		MotionEvent ev = event.getMotionEvent();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			setRightDown(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setRightDown(false);
		}

		return false;
	}

	public boolean touchAll(TouchEvent event) {
		MotionEvent ev = event.getMotionEvent();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			setAllDown(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setAllDown(false);
		}

		return false;
	}
}
