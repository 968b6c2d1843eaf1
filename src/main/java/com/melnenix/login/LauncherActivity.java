/*
 * The entry screen, which either shows a three-page guide or moves straight on. Each time it is
 * created, it takes a web address from the launching URI and requests the gift list into
 * application state. It also sends a client initialisation request while the stored start value is
 * below 2. If the stored value is above 0, it goes directly to StartApp. Otherwise it builds the
 * guide pager, whose last page has a button that leads to LoginActivity. Both exits record a start
 * value of 1 and finish this activity. Resume and pause report the page to the analytics and push
 * libraries.
 */
package com.melnenix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.google.gson.JsonObject;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.GuidePagerAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.fregment.Constants;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherActivity extends Activity {

	private Context mContext;
	/**
	 * The page name passed to the analytics start and end calls in onResume and onPause.
	 */
	private final String mPageName = "LauncherActivity";

	private ViewPager viewPager; // viewPager
	private GuidePagerAdapter vpAdapter;
	private ArrayList<View> views;
	private Button startBt;

	private ImageView[] mPointImages;

	private int currIndex = 0;
	/**
	 * Counts failed gift-list requests for the retry limit. It is never reset, so the limit
	 * applies across the whole life of the activity.
	 */
	private int mGifeTries = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		String uri = intent.getDataString();

		if (!StringUtils.isNullCenter(uri)) {
			String[] str = uri.split("//");
			if (str.length > 2 && !StringUtils.isNullCenter(str[2])) {
				UILApplication.setmWebUrl(str[2]);
			}
		}

		// Both requests are sent before the branch below, so they go out whether or not the guide
		// is shown.
		getGifeMessage();

		appInit();

		if (Setting.isFirstStartApp() > 0) {
			startAPP();
		} else {

			setContentView(R.layout.launcher_activity);
			initView();
			initData();

		}
	}

	private void appInit() {
		// Sent on every launch while the stored value is below 2. Only a successful response
		// stores 2; an error response changes nothing.
		if (Setting.isFirstStartApp() < 2) {

			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "android");
			params.put("code", "0001");

			VolleyHelper.getInstance().post(
					new APIRequest(Constants.Extra.HEAD_URL + "client/initialize", params, new APIRequestListener<JsonObject>(
							JsonObject.class) {

						@Override
						public void onResponse(String response, Object o) {
							Setting.startedApp(2);

						}

						@Override
						public void onErrorResponse(VolleyError error, Object o) {
						}
					}, null));
		}
	}

	private void getGifeMessage() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("pageNo", "1");
		info.put("pageSize", "1000");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "gift/giftList", info, new APIRequestListener<JsonObject>(
						JsonObject.class) {

					@Override
					public void onResponse(String response, Object o) {
						JSONObject js1;
						try {
							js1 = new JSONObject(response);

							int state = js1.optInt("errorState");

							// Only errorState 220000 publishes a list. Any other state leaves the
							// application's gift list as it was. A parse error, including a
							// missing result array, is caught and logged with the same effect.
							if (220000 == state) {

								JSONArray js2 = js1.optJSONArray("result");

								List<GifeMessage> mGifeList = new ArrayList<GifeMessage>();

								for (int i = 0; i < js2.length(); i++) {

									GifeMessage temp = new GifeMessage();
									JSONObject js3 = js2.optJSONObject(i);
									temp.setmImgUrl(js3.optString("img"));
									temp.setmName(js3.optString("name"));
									// The coin amount is stored as text, so money 50 becomes "50".
									// A missing field reads as 0.
									temp.setmCoin(js3.optInt("money") + "");
									temp.setmNumber(js3.optInt("id"));
									temp.setIsAnim(js3.optString("isAnim"));
									temp.setSeries(js3.optInt("series"));
									mGifeList.add(temp);
								}

								UILApplication.setmGifeList(mGifeList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error, Object o) {
						// A failed request is sent again at most twice.
						if (++mGifeTries < 3) {
							getGifeMessage();
						}
					}
				}, null));
	}

	private void initView() {
		// Three pages and three indicator views. The layout must define page_indicator0 to
		// page_indicator2, because the page listener below uses all three.
		mPointImages = new ImageView[3];

		viewPager = (ViewPager) findViewById(R.id.guide_pager);

		views = new ArrayList<View>();

		for (int i = 0; i < 3; i++) {
			View v = getGuidePageView(i);
			views.add(v);
		}

		vpAdapter = new GuidePagerAdapter(views);

		mPointImages[0] = (ImageView) findViewById(R.id.page_indicator0);
		mPointImages[1] = (ImageView) findViewById(R.id.page_indicator1);
		mPointImages[2] = (ImageView) findViewById(R.id.page_indicator2);
	}

	/**
	 * Builds guide page i in code: a background image, plus a centred white title view placed 80
	 * px below the top.
	 */
	private View getGuidePageView(int i) {
		RelativeLayout layout = new RelativeLayout(this);

		TextView title = new TextView(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = 80;
		title.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		title.setTextColor(Color.WHITE);
		title.setTextSize(22.0f);

		// Only page 2 gets a button. It is anchored bottom-centre, 100 px above the bottom edge,
		// and it runs startbutton.
		switch (i) {
		case 0:
			layout.setBackgroundResource(R.drawable.guide_page1);

			break;
		case 1:
			layout.setBackgroundResource(R.drawable.guide_page2);

			break;
		case 2:
			layout.setBackgroundResource(R.drawable.guide_page3);

			startBt = new Button(this);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.bottomMargin = 100;

			startBt.setBackgroundResource(R.drawable.img_btn_start_join_app);
			startBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					startbutton();

				}
			});

			layout.addView(startBt, params2);

			break;

		default:
			break;
		}

		layout.addView(title, params);
		return layout;
	}

	private void initData() {

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		viewPager.setAdapter(vpAdapter);
	}

	private void startbutton() {

		Setting.startedApp(1);

		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void startAPP() {
		Setting.startedApp(1);

		Intent intent = new Intent();
		intent.setClass(this, StartApp.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Updates the page indicators when the guide page changes.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {

			// Only the indicators that a single swipe can leave are reset. Pages 0 and 2 can only
			// be reached from page 1, so they clear indicator 1, while page 1 clears both ends.
			switch (position) {
			case 0:

				mPointImages[0].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				mPointImages[1].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));

				break;
			case 1:
				mPointImages[1].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				mPointImages[0].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
				mPointImages[2].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));

				break;
			case 2:

				mPointImages[2].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));

				mPointImages[1].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
				break;

			default:
				break;
			}

			currIndex = position;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each start and resume call here is paired with the matching end and pause call in
		// onPause, under the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
		JPushInterface.onPause(this);
	}

}
