/*
 * Home screen with three pages in a ViewPager kept in step with a three-button RadioGroup, plus
 * icons that open the personal centre, user search and live-start screens. Tabs and swipes drive
 * each other: checking a radio button moves the pager, and selecting a page checks the matching
 * button. onResume and onPause set and clear the static isForeground flag, so it is true only
 * while this activity is on screen.
 */
package com.melnenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.MeActivity;
import com.melnenix.adapter.HomeViewPagerAdapter;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

/**
 * 首页：微电影、海选、秀场三页，以及个人中心、搜索、开播入口
 */
public class HomeWisdomRecommendActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * True while this screen is in front; pushed custom messages are only forwarded then.
	 */
	public static boolean isForeground = false;

	/**
	 * Radio button ids in page order; index i is pager page i, and the array length sets the
	 * adapter's page count.
	 */
	private static final int[] TABS = { R.id.rb_home_micro_film, R.id.rb_home_haixuan, R.id.rb_home_show_courtyard };

	private ViewPager mVp;
	private RadioGroup mRg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_wisdom_recommend);
		mVp = (ViewPager) findViewById(R.id.vp_home_wisdom_recommend);
		mRg = (RadioGroup) findViewById(R.id.rg_home_wisdom_recommend);
		mVp.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), TABS.length));
		// The first tab is checked before the listener is attached, so this initial check does not
		// call setCurrentItem.
		mRg.check(TABS[0]);
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to its page index; an id not in TABS leaves the page
				// unchanged.
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == checkedId) {
						mVp.setCurrentItem(i);
					}
				}
			}
		});
		// Checking the button here fires the radio listener, which asks for the page that is
		// already current, so the two listeners do not keep calling each other.
		mVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) findViewById(TABS[position])).setChecked(true);
			}
		});
		findViewById(R.id.iv_home_me).setOnClickListener(this);
		findViewById(R.id.iv_home_search).setOnClickListener(this);
		findViewById(R.id.iv_home_live).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_me:
			startActivity(new Intent(this, MeActivity.class));
			break;
		case R.id.iv_home_search:
			startActivity(new Intent(this, UserSearchActivity.class));
			break;
		case R.id.iv_home_live:
			startActivity(new Intent(this, MeLiveStartChoiceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}
}
