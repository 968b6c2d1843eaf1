/*
 * Supplies the two tabs of a fragment pager: position 0 is a ChallengeListFragment and position 1
 * is a RecordListFragment. Both receive the id passed to the constructor as their "imitateId"
 * argument. Because FragmentStatePagerAdapter can destroy and recreate pages, the arguments bundle
 * is how a rebuilt fragment gets the id back.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnenix.activity.ycx.fragment.ChallengeListFragment;
import com.melnenix.activity.ycx.fragment.RecordListFragment;

public class RoleChallengeTabPagerAdapter extends FragmentStatePagerAdapter{

	private int id;
	public RoleChallengeTabPagerAdapter(FragmentManager fm,int id) {
		super(fm);
		this.id=id;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=null;
		// Only positions 0 and 1 produce a fragment; getCount keeps the pager within that range.
		switch (position) {
		case 0:
			fragment=new ChallengeListFragment();
			break;
		case 1:
			fragment=new RecordListFragment();
			break;
		}
		// Each fragment gets its own new Bundle, so the two tabs share no argument object.
		Bundle bundle=new Bundle();
		bundle.putInt("imitateId", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
