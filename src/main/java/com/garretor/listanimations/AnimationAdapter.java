/*
 * Decorates another BaseAdapter. The count, item, id and view-type queries go to the wrapped
 * adapter, and its change notices are passed on to this adapter's observers. getView animates a
 * view only when its position is beyond every position animated before, so scrolling back does not
 * replay anything. Start times are queued through mNextStartMillis. A recycled view whose
 * animation is still running has that animation ended before the view is reused.
 */
package com.garretor.listanimations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a BaseAdapter and fades each item in (plus the subclass's animators) the first time its position
 * is shown; items shown together start getAnimationDelayMillis() apart.
 */
public abstract class AnimationAdapter extends BaseAdapter {

	private final BaseAdapter mDecoratedBaseAdapter;
	/**
	 * Maps each view to the animator set started on it. An entry is removed only when that view
	 * comes back as convertView.
	 */
	private final Map<View, Animator> mRunning = new HashMap<View, Animator>();
	/**
	 * The highest position animated so far; starting at -1 lets position 0 animate.
	 */
	private int mLastAnimatedPosition = -1;
	/**
	 * The wall-clock time before which the next animation may not start.
	 */
	private long mNextStartMillis;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
		// Passing on the wrapped adapter's notices makes lists bound to this adapter refresh when
		// the wrapped data changes.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null && mRunning.containsKey(convertView)) {
			// end() jumps the old animation to its final values, so the view is not reused partway
			// through its fade.
			mRunning.remove(convertView).end();
		}
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		// After positions 0 to 7 are shown, scrolling to 8 animates 8, while going back to 3 does
		// not.
		if (position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			animateView(parent, view);
		}
		return view;
	}

	private void animateView(ViewGroup parent, View view) {
		Animator[] animators = getAnimators(parent, view);
		Animator[] all = Arrays.copyOf(animators, animators.length + 1);
		// The fade from alpha 0 to 1 is added after the subclass's animators.
		all[animators.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		long now = System.currentTimeMillis();
		// With a delay of 100 and three views asked for at time 1000, the sets start at 1000, 1100
		// and 1200. Once the queue time has passed, the next set starts at once.
		long start = Math.max(now, mNextStartMillis);
		mNextStartMillis = start + getAnimationDelayMillis();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(all);
		set.setStartDelay(start - now);
		set.setDuration(getAnimationDurationMillis());
		// Alpha is set to 0 before the start, so the view stays invisible during its start delay.
		ViewHelper.setAlpha(view, 0);
		set.start();
		mRunning.put(view, set);
	}

	protected abstract long getAnimationDelayMillis();

	protected abstract long getAnimationDurationMillis();

	public abstract Animator[] getAnimators(ViewGroup parent, View view);
}
