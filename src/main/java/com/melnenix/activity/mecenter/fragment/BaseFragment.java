package com.melnenix.activity.mecenter.fragment;

import android.support.v4.app.Fragment;

/**
 * Page of a scrollable header layout; the layout asks the current page whether it can still
 * scroll before scrolling the header.
 */
public abstract class BaseFragment extends Fragment {

    public abstract boolean canScrollVertically(int direction);
}
