/*
 * Feeds a pager from a fixed list of BaseFragment pages and lets a container ask whether the page
 * at a given position can still scroll vertically.
 */
package com.melnenix.activity.mecenter.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

import com.melnenix.activity.mecenter.fragment.BaseFragment;

import java.util.List;

public class PollenCenterVPAdapter extends FragmentPagerAdapterExt {

    private final Resources mResources;
    private final List<BaseFragment> mFragments;

    public PollenCenterVPAdapter(FragmentManager fm, Resources r, List<BaseFragment> fragments) {
        super(fm);
        mResources = r;
        this.mFragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        // A null fragment list is treated as an empty pager.
        return mFragments != null ? mFragments.size() : 0;
    }

    /**
     * Delegates to the page's own canScrollVertically, with direction passed through unchanged.
     */
    public boolean canScrollVertically(int position, int direction) {
        return getItem(position).canScrollVertically(direction);
    }


}
