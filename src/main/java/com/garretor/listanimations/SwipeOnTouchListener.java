/*
 * View touch listener that adds a boolean isSwiping query for implementers.
 */
package com.garretor.listanimations;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

	boolean isSwiping();

}
