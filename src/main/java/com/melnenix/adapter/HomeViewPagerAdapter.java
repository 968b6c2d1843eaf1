/*
 * Supplies the home pager's pages: position 0 is MicroFilmFragment, 1 is HaiXuanNewFragment and 2
 * is ShowCourtyardFragment. Any other position yields null. The page count is the length given to
 * the constructor, not the number of cases.
 */
package com.melnenix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnenix.activity.fragment.HaiXuanNewFragment;
import com.melnenix.activity.fragment.ShowCourtyardFragment;
import com.melnenix.activity.ycx.fragment.MicroFilmFragment;

/**
 * @desc 首页ViewPager的adapter
 */
public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private int length;
	
	public HomeViewPagerAdapter(FragmentManager fm,int length) {
		super(fm);
		this.length = length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if(position == 0){
			// A new fragment is created each time the pager asks for this position.
			fragment = new MicroFilmFragment();
		}else if(position == 1){
			fragment = new HaiXuanNewFragment();
		}else if(position == 2){
			fragment = new ShowCourtyardFragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return length;//呈现的页面的 数量
	}
	
}
