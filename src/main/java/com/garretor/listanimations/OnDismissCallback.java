/*
 * Callback interface receiving an AbsListView and an int array of positions.
 */
package com.garretor.listanimations;

import android.widget.AbsListView;

public interface OnDismissCallback {

	void onDismiss(AbsListView listView, int[] reverseSortedPositions);

}
