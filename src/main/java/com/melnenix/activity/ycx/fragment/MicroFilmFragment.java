/*
 * First home page: a child ViewPager of three sub-pages kept in step with a three-button
 * RadioGroup, each driving the other. The adapter uses the child fragment manager, so the sub-page
 * fragments belong to this fragment rather than to the activity.
 */
package com.melnenix.activity.ycx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvevio.hollyshow.R;

/**
 * 首页第一页：角色挑战、名人模仿、历史精彩直播三个子页
 */
public class MicroFilmFragment extends Fragment {

	private static final int[] TABS = { R.id.rb_micro_film_challenge, R.id.rb_micro_film_imitation,
			R.id.rb_micro_film_history };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_micro_film, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final ViewPager mVp = (ViewPager) view.findViewById(R.id.vp_micro_film);
		final RadioGroup mRg = (RadioGroup) view.findViewById(R.id.rg_micro_film);
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
		// every position past 1 gives the history page, and getCount limits positions to 0-2.
		mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new RoleChallengeFragment();
				} else if (position == 1) {
					return new CelebrityImitationFragment();
				}
				return new YCXHistoryWonderfulLiveFragment();
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});
		// Checked before the listener is set, so this initial check does not move the pager.
		mRg.check(TABS[0]);
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == checkedId) {
						mVp.setCurrentItem(i);
					}
				}
			}
		});
		mVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mRg.findViewById(TABS[position])).setChecked(true);
			}
		});
	}
}
