/*
 * Builds one RoleChallengeVideoPagerFragment per entry in the video URL list, passing that entry
 * as the "url" argument. The page count follows the list size.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnenix.activity.ycx.fragment.RoleChallengeVideoPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class RoleChallengeVideoPagerAdapter extends FragmentStatePagerAdapter{
	/**
	 * The empty list is only an initial value; the constructor replaces it with the caller's list.
	 */
	private List<String> m_RoleVideo=new ArrayList<String>();
	
	public RoleChallengeVideoPagerAdapter(FragmentManager fm,List<String> m_RoleVideo) {
		super(fm);
		this.m_RoleVideo=m_RoleVideo;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment=new RoleChallengeVideoPagerFragment();
		Bundle bundle=new Bundle();
		// Appending "" always stores a String, so a null entry reaches the fragment as the text
		// null rather than as a missing value.
		bundle.putString("url",m_RoleVideo.get(position)+"");
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return m_RoleVideo.size();
	}

}
