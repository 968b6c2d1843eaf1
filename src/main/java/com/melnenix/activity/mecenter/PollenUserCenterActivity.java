/*
 * Shows one user's profile page. The user id comes from the launching intent, or from the
 * signed-in user in CoreService when none is passed. That id is posted to the user-info endpoint,
 * and the Gson-parsed UserInfo reaches the header views through a Handler message. Below the
 * header, a two-page ViewPager sits inside a ScrollableLayout, and a RadioGroup of tabs is kept in
 * step with it both ways. The follow button stores its state in its view tag and in the
 * followed-id list shared through UILApplication, and follow or unfollow requests update both on
 * success. Tapping the live label fetches live-room details and opens one of two live activities,
 * chosen by topic.
 */
package com.melnenix.activity.mecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.adapter.PollenCenterVPAdapter;
import com.melnenix.activity.mecenter.fragment.BaseFragment;
import com.melnenix.activity.mecenter.fragment.ColorRandomizer;
import com.melnenix.activity.mecenter.fragment.LookBackFragment;
import com.melnenix.activity.mecenter.fragment.LookPostedFragment;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Util;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.StringUtils;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.MyRadioButton;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

@SuppressWarnings("deprecation")
public class PollenUserCenterActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Bundle key for the ScrollableLayout offset. onSaveInstanceState writes it, and onCreate
	 * replays it when state is restored.
	 */
	private final static String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

	private ScrollableLayout mScrollableLayout;
	private ViewPager mVp;
	private RadioGroup group;
	/**
	 * Supplies the two pages and also answers canScrollVertically for the current page, so it must
	 * be set before the layout first asks.
	 */
	private PollenCenterVPAdapter adapter;
	/**
	 * Its measured height becomes the ScrollableLayout's maximum scroll, so the header collapses
	 * fully before the tabs stop moving.
	 */
	private View header;

	private CircularImage mCivHead;
	private ImageView ivBack;
	private TextView mTvLiveIng;
	private BaseWisdomImgLoad imgLoader;

	/**
	 * 达人认证
	 */
	private ImageView ivDaren;
	/**
	 * 等级
	 */
	private ImageView ivLevel;
	/**
	 * 海选
	 */
	private ImageView ivHaixuan;
	/**
	 * 名字
	 */
	private TextView mTvName;
	/**
	 * Huafen
	 */
	private TextView mTvHuaFenNum;
	/**
	 * 签名
	 */
	private TextView mTvSign;
	/**
	 * 达人类型
	 */
	private TextView mTvDarenType;
	/**
	 * 关注数
	 */
	private TextView mTvGZNum;
	/**
	 * 粉丝数
	 */
	private TextView mTvFansNum;

	/**
	 * 加关注按钮
	 */
	private Button mBtnAddAtten;
	
	/**
	 * 聊聊按钮
	 */
	private Button mBtnChat;
	
	/**
	 * Followed user ids as strings, read from UILApplication. setGuangzhu scans the list, and the
	 * follow and unfollow callbacks change it and write it back.
	 */
	private List<String> mFocusIds;
	/**
	 * Id of the profile shown. The value -1 from the intent means none was passed and is replaced
	 * by the signed-in user's id.
	 */
	private long userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userID = getIntent().getLongExtra("userId", -1);
		if (userID==-1) {
			userID = CoreService.mUserInfo.getId();
		}

		getIntent().getStringExtra("NickName");
		setContentView(R.layout.activity_pollen_user_center);
		try {
			imgLoader = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before the adapter and listeners below, because it looks up mVp, header, group
		// and mScrollableLayout.
		initView();

		// Fetched before the info request so that setGuangzhu has the list when the reply arrives.
		mFocusIds = UILApplication.getmFocusIds();

		adapter = new PollenCenterVPAdapter(getSupportFragmentManager(),
				getResources(), getFragments());
		mVp.setAdapter(adapter);
		UILApplication.setmPollenCenterUserID(userID);
		loadUserInfoById(userID + "");
		ViewTreeObserver ob = header.getViewTreeObserver();
		ob.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Runs on every pre-draw pass, so the scroll limit follows the header's height as
				// it changes after the profile text loads. Returning true lets drawing go on.
				mScrollableLayout.setMaxScrollY(header.getMeasuredHeight());
				return true;
			}
		});
		mScrollableLayout
				.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
					@Override
					public boolean canScrollVertically(int direction) {
						// The layout asks the fragment on the current page, through the adapter,
						// whether its own content can still scroll in that direction, so it knows
						// when to hand the gesture to the inner list.
						return adapter.canScrollVertically(
								mVp.getCurrentItem(), direction);
					}
				});
		mScrollableLayout
				.setOnScrollChangedListener(new OnScrollChangedListener() {
					@SuppressLint("NewApi")
					@Override
					public void onScrollChanged(int y, int oldY, int maxY) {
						float tabsTranslationY;
						// Until the header has scrolled off, the tabs and header stay
						// untranslated. Past that, they shift by the overshoot: with maxY 300 and
						// y 340 the translation is 40 px, which cancels the extra scroll.
						if (y < maxY) {
							tabsTranslationY = 0;
						} else {
							tabsTranslationY = y - maxY;
						}
						group.setTranslationY(tabsTranslationY);
						header.setTranslationY(tabsTranslationY);
					}
				});

		if (savedInstanceState != null) {
			final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
			// Posting defers the scroll until after the current onCreate message, when the views
			// have had a chance to be laid out.
			mScrollableLayout.post(new Runnable() {
				@Override
				public void run() {
					mScrollableLayout.scrollTo(0, y);
				}
			});
		}

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two tab buttons leaves the position at 0.
				int position = 0;
				switch (checkedId) {
				case R.id.rb_pollen_center_video:
					position = 0;
					break;
				case R.id.rb_pollen_center_tiezi:
					position = 1;
					break;
				}
				mVp.setCurrentItem(position);
			}
		});

		mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((MyRadioButton) group.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initView() {
		header = findViewById(R.id.rl_pollen_center_head);
		group = (RadioGroup) findViewById(R.id.myrg_pollen_center);
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout_pollen_center);
		// Makes the tab strip a handle for dragging the ScrollableLayout.
		mScrollableLayout.setDraggableView(group);
		mVp = (ViewPager) findViewById(R.id.vp_pollen_center);

		ivDaren = (ImageView) findViewById(R.id.iv_pollen_center_daren);
		ivLevel = (ImageView) findViewById(R.id.iv_pollen_center_level);
		mTvDarenType = (TextView) findViewById(R.id.tv_pollen_center_daren_type);
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		((TextView) this.findViewById(R.id.tv_title_actionbar)).setText("好莱秀主页");
		mTvLiveIng = (TextView) this.findViewById(R.id.tv_other_title_actionbar);
		Drawable drawable = getResources().getDrawable(R.drawable.zhibo_now);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		mTvLiveIng.setCompoundDrawables(drawable, null, null, null);
		mTvLiveIng.setText("直播ing");
		// ARGB literal with full alpha.
		mTvLiveIng.setTextColor(0xff13f7f4);
		mTvLiveIng.setTextSize(16);

		ivHaixuan = (ImageView) findViewById(R.id.iv_pollen_center_haixuan);
		mCivHead = (CircularImage) findViewById(R.id.iv_pollen_center_head);
		mTvName = (TextView) findViewById(R.id.tv_pollen_center_name);
		mTvHuaFenNum = (TextView) findViewById(R.id.tv_pollen_center_huafen_num);
		mTvSign = (TextView) findViewById(R.id.tv_pollen_center_sing);
		mTvGZNum = (TextView) findViewById(R.id.tv_pollen_center_guanzhu_num);
		mTvFansNum = (TextView) findViewById(R.id.tv_pollen_center_fans_num);
		mBtnAddAtten = (Button) findViewById(R.id.btn_pollen_center_add_attention);
		mBtnChat = (Button) findViewById(R.id.btn_pollen_center_chat_other);
		LinearLayout mLlGZ = (LinearLayout) findViewById(R.id.ll_pollen_center_guanzhu_num);
		LinearLayout mLlFans = (LinearLayout) findViewById(R.id.ll_pollen_center_fans_num);

		// All six click sources go to onClick, which switches on the view id.
		mBtnAddAtten.setOnClickListener(this);
		mBtnChat.setOnClickListener(this);
		mLlGZ.setOnClickListener(this);
		mLlFans.setOnClickListener(this);
		mTvLiveIng.setOnClickListener(this);
		ivBack.setOnClickListener(this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written before super so the offset is in the bundle that onCreate later receives.
		outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds the pager pages in the order the tabs expect: index 0 and index 1. After recreation,
	 * the first fragment is reused if the FragmentManager still holds one under its tag, while the
	 * second is always new. Each fragment gets the next color drawn from the fragment_colors
	 * array.
	 */
	private List<BaseFragment> getFragments() {
		FragmentManager fm = getSupportFragmentManager();
		ColorRandomizer colorRandomizer = new ColorRandomizer(getResources()
				.getIntArray(R.array.fragment_colors));
		// Fragments
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		LookBackFragment listViewFragment = (LookBackFragment) fm
				.findFragmentByTag("ListViewFragment");
		listViewFragment = listViewFragment == null ? LookBackFragment
				.newInstance(colorRandomizer.next()) : listViewFragment;
		Collections
				.addAll(fragments, listViewFragment, LookPostedFragment.newInstance(colorRandomizer.next()));
		return fragments;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_other_title_actionbar:
			@SuppressWarnings("unchecked")
			ArrayList<Double> mLiveId = (ArrayList<Double>) mUserInfo
					.getIsLive();
			int mLiveIngID = new Double(mLiveId.get(1)).intValue();
			int mLiveID = new Double(mLiveId.get(0)).intValue();
			getCommonLive(mLiveID);
			break;

		case R.id.ll_pollen_center_guanzhu_num:
			Intent intentGZ = new Intent();
			intentGZ.setClass(PollenUserCenterActivity.this,
					AttentionAndFansActivity.class);
			// Both count areas open AttentionAndFansActivity for this profile and differ only in
			// the type extra: 1 here, 2 for fans.
			intentGZ.putExtra("id", userID);
			intentGZ.putExtra("type", 1);
			startActivity(intentGZ);
			break;

		case R.id.ll_pollen_center_fans_num:
			Intent intentFans = new Intent();
			intentFans.setClass(PollenUserCenterActivity.this,
					AttentionAndFansActivity.class);
			intentFans.putExtra("id", userID);
			intentFans.putExtra("type", 2);
			startActivity(intentFans);
			break;
			
		case R.id.btn_pollen_center_add_attention:
			if (v!=null) {
				try {
					// The tag is the state written by setGuangzhu and the request callbacks. A
					// value above 0 means this user is followed, so the click unfollows; 0 means
					// not followed, so it follows. A missing or non-numeric tag throws, the
					// exception is printed, and no request is sent.
					if (Long.parseLong(v.getTag().toString()) > 0) {
						delUserCorelation(userID, (Button)v);
					} else {
						addUserCorelation(userID,(Button)v);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
			
		case R.id.btn_pollen_center_chat_other:
			// The chat button only shows a toast.
			Toast.makeText(PollenUserCenterActivity.this, "功能暂未开放", Toast.LENGTH_SHORT).show();
			
			break;
		}
	}
	
	//个人信息
	private UserInfo mUserInfo = new UserInfo();
	
	/** 用户信息加载完成 */
	public static final int MSG_USERINFO_COMPLETE_OK = 1;

	/** 发生错误 */
	public static final int POST_ERROR = 2;
	
	/**
	 * Posts the id. A non-empty reply replaces mUserInfo with the parsed object and queues
	 * MSG_USERINFO_COMPLETE_OK. A null or empty reply changes nothing, so the page stays unfilled.
	 */
	private void loadUserInfoById(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "user/userInfoById.do",
						params, new APIRequestListener<String>(String.class) {
							@Override
							public void onAPIRequest(String reqObj,
									Object object) {
								if(null!=reqObj&&!"".equals(reqObj)){
								Gson gson = new Gson();
								mUserInfo = gson.fromJson(reqObj,
										new TypeToken<UserInfo>() {
										}.getType());

								// The view update goes through the Handler so that setUserMessage
								// runs on the thread that owns the Handler.
								handler.sendEmptyMessage(MSG_USERINFO_COMPLETE_OK);
								}
							}

							@Override
							public void onAPIErrorResponse(VolleyError error,
									Object object) {
								Message msg = handler.obtainMessage();
								msg.what = POST_ERROR;
								// Shows the network code when it contains a digit; otherwise shows
								// the server_connect_error string.
								if (Util.isContainNum(error.getNetWorkCode())) {
									msg.obj = error.getNetWorkCode();
								} else {
									msg.obj = getResources().getString(R.string.server_connect_error);
								}
								handler.sendMessage(msg);
							}
						}, null));
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it binds to that
	 * thread's looper and handles both request outcomes there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// The success message updates the page. POST_ERROR shows its prepared message.
			case MSG_USERINFO_COMPLETE_OK:
				setUserMessage();
				break;
			case POST_ERROR:
				Toast.makeText(PollenUserCenterActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void setUserMessage() {
		// The regex removes every CR and LF so the name stays on one line.
		String nickName = mUserInfo.getNickName().replaceAll("\r|\n", "");
		mTvName.setText(nickName);
		// Drops the first two characters of the account, so "ab12345" shows as "12345". A value
		// shorter than two characters throws.
		mTvHuaFenNum.setText("影咖号:" + mUserInfo.getVfAccount().substring(2));
		String personSign = mUserInfo.getPersonSign();
		//判空
		if (!StringUtils.isNullCenter(personSign)) {
			// A signature longer than 20 characters is broken at length/3. For a 30-character
			// text, a is 10, giving a 10-character first line and a 20-character second line.
			if (personSign.length() > 20) {
				int a = personSign.length() / 3;
				String s1 = personSign.substring(0, a);
				String s2 = personSign.substring(a, personSign.length());
				mTvSign.setText(s1 + "\n" + s2);
			} else {
				mTvSign.setText(mUserInfo.getPersonSign());
			}
		}else {
			mTvSign.setVisibility(View.GONE);
		}
		mTvFansNum.setText(mUserInfo.getFansCount() + "");
		mTvGZNum.setText(mUserInfo.getAttentionCount() + "");
		// Only an empty-string value hides the live label; any other value leaves it visible.
		if (mUserInfo.getIsLive().equals("")) {
			mTvLiveIng.setVisibility(View.GONE);
		}
		imgLoader.setImgViewBitmap(Constants.Extra.setImageUrl(mUserInfo
				.getOwnImg() + ""), mCivHead);
		int deji = mUserInfo.getDengji();
		// Maps the level to an image index. Levels 1–99 use index level-1 (level 5 uses index 4),
		// 100 and above use the last image, and below 1 uses the first.
		if (deji > 0 && deji < 100) {
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[deji - 1], ivLevel);
		} else if (deji >= 100) {
			imgLoader.setDrawableBitmap(
					LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
					ivLevel);
		} else if (deji < 1) {
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[0], ivLevel);
		}
		// Follow and chat appear only when the shown user is neither the signed-in user nor -1.
		if (userID != CoreService.mUserInfo.getId()
				&& userID != -1) {
			mBtnAddAtten.setVisibility(View.VISIBLE);
			mBtnChat.setVisibility(View.VISIBLE);
		} else {
			mBtnAddAtten.setVisibility(View.GONE);
			mBtnChat.setVisibility(View.GONE);
		}
		setGuangzhu(mFocusIds, mBtnAddAtten, userID);
		// Only review status 2 shows the badge. The profession line appears only when that text is
		// non-empty.
		if (mUserInfo.getReviewStatus() == 2) {
			ivDaren.setVisibility(View.VISIBLE);
			String userProfession = mUserInfo.getUserProfession();
			//判空
			if (!StringUtils.isNullCenter(userProfession)) {
				mTvDarenType.setVisibility(View.VISIBLE);
				mTvDarenType.setText("官方认证:" + userProfession);
			}else {
				mTvDarenType.setVisibility(View.GONE);
			}
		} else {
			ivDaren.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans the followed ids for the given user, skipping empty strings. Any other non-numeric
	 * entry makes Long.parseLong throw. A match sets the tag to the user id and shows the followed
	 * style; otherwise the tag is 0 and the follow style is shown.
	 */
	private void setGuangzhu(List<String> mFocusIds, Button mBtnAddAtten,
			long id) {
		long userId = id;
		boolean bool = false;
		Iterator<String> it = mFocusIds.iterator();
		while (it.hasNext()) {
			String mId = it.next();
			if ("".equals(mId)) {
				continue;
			}
			long uid = Long.parseLong(mId);
			if (userId == uid) {
				bool = true;
				break;
			}
		}
		if (bool) {
			mBtnAddAtten.setTag(userId);
			// 关注标志
			mBtnAddAtten.setBackgroundResource(R.drawable.img_chat_other_bg);
			mBtnAddAtten.setText("已关注");
			mBtnAddAtten.setTextColor(Color.BLACK);
		} else {
			mBtnAddAtten.setTag(0);
			// 未关注标志
			mBtnAddAtten.setBackgroundResource(R.drawable.img_add_attention_bg);
			mBtnAddAtten.setText("+关注");
			mBtnAddAtten.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Requests one live room's details. Status 1 builds an intent from the result map and starts a
	 * live activity. Other statuses show a toast only for error state 222030. A transport failure
	 * always shows a toast.
	 */
	private void getCommonLive(int id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", id + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "user/comeLiveTwo.do",
						params, new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response,
									Object object) {
								Gson gson = new Gson();
								Map<String, Object> m = gson
										.fromJson(
												response,
												new TypeToken<Map<String, Object>>() {
												}.getType());
								// Gson parses untyped JSON numbers as Double, so a status of 1
								// arrives as "1.0". StringForInt keeps only the part before the
								// dot.
								String statu = m.get("status").toString();
								int status = StringForInt(statu);
								if (status == 1) {
									@SuppressWarnings("unchecked")
									Map<String, Object> me = (Map<String, Object>) m
											.get("result");
									String m_Topic = me.get("topic").toString()
											+ "";
									Intent intent = new Intent();
									// These four topic strings open the landscape viewer. Every
									// other topic opens LiveSendingActivity.
									if ("户外".equals(m_Topic)
											|| "舞动青春".equals(m_Topic)
											|| "学堂".equals(m_Topic)
											|| "Landscape".equals(m_Topic)) {
										intent.setClass(
												PollenUserCenterActivity.this,
												LiveLookLandScapeActivity.class);
									} else {
										intent.setClass(
												PollenUserCenterActivity.this,
												LiveSendingActivity.class);
									}
									// A missing key makes get(...).toString() throw. The catch
									// prints the error, and no activity starts.
									try {
										String liveId = me.get("liveId")
												.toString();
										int id = StringForInt(liveId);
										String liveChannel = me.get(
												"liveChannel").toString();
										int sid = StringForInt(liveChannel);
										String liveUser = me.get("liveUser")
												.toString();
										int liveUserId = StringForInt(liveUser);
										// The live id goes out under both "sd" and "liveId", and
										// the channel goes out as "sid".
										intent.putExtra("sd", id);
										intent.putExtra("sid", sid);
										intent.putExtra(
												"liveImg",
												me.get("liveUserHeadPicture")
														.toString() + "");
										intent.putExtra(
												"createTime",
												me.get("startTime").toString()
														+ "");
										intent.putExtra(
												"nickName",
												me.get("liveNickname")
														.toString() + "");
										intent.putExtra("address",
												me.get("liveAdress").toString()
														+ "");
										intent.putExtra("IsCorelation", me
												.get("isCorelation").toString()
												+ "");
										intent.putExtra("liveUserId",
												liveUserId);
										intent.putExtra("liveId", id);
										intent.putExtra("title",
												me.get("liveTitle").toString()
														+ "");
										intent.putExtra("live", "live");
										intent.putExtra(
												"liveType",
												me.get("liveType") + "");
										intent.putExtra("vid", me.get("vid")
												+ "");
										intent.putExtra(
												"liveType",
												me.get("liveType") + "");
										// Starts the activity in a new task and clears any
										// activities above an existing instance.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									String errorStat = m.get("errorState")
											.toString();
									int errorState = StringForInt(errorStat);
									if (errorState == 222030) {
										Toast.makeText(
												PollenUserCenterActivity.this,
												"该直播已经结束！！！",
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object object) {
								Toast.makeText(PollenUserCenterActivity.this,
										"服务器连接异常！！！", Toast.LENGTH_SHORT)
										.show();
							}
						}, null));
	}

	/**
	 * Returns the integer part before the first dot, so "3.0" gives 3 and "42" gives 42.
	 * Non-numeric text throws NumberFormatException.
	 */
	private int StringForInt(String str) {
		String[] s = str.split("\\.");
		return Integer.parseInt(s[0]);
	}
	
	// 取消关注
		private void delUserCorelation(final Long id,final Button mImageView) {
			// Type 2 asks the server to drop the follow. On success, the id is removed from the
			// shared list, the list is stored back in UILApplication, and the button returns to
			// the follow style with tag 0, so the next click follows again.
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", "" + id);
			params.put("type", "2");
			VolleyHelper
					.getInstance()
					.post(new APIRequest("user/userCorelation", params,
							new APIRequestListener<Void>(null) {
								@Override
								public void onAPIRequest(Void reqObj, Object object) {
									ImageInfoExt ext = (ImageInfoExt) object;
									long ownerId = mUserInfo.getId();
									DialogUtils.showToast(
											PollenUserCenterActivity.this,
											"已取消关注");
									// Removes the first entry equal to the id's decimal string,
									// the same form setGuangzhu parses.
									mFocusIds.remove(id+"");
									UILApplication
											.setmFocusIds(mFocusIds);
									mBtnAddAtten
											.setBackgroundResource(R.drawable.img_add_attention_bg);
									mBtnAddAtten.setText("+关注");
									mBtnAddAtten.setTextColor(Color.WHITE);
									mBtnAddAtten.setTag(0);
								}

								@Override
								public void onAPIErrorResponse(VolleyError error,
										Object object) {
									DialogUtils.showToast(
											PollenUserCenterActivity.this,
											"取消关注失败");
								}

							}, null));
		}
		
		// 添加关注
		private void addUserCorelation(final Long id,final Button mImageView) {
			// Type 1 asks the server to add the follow. On success, the id string is appended to
			// the shared list and stored back, and the button switches to the followed style.
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", "" + id);
			params.put("type", "1");
			VolleyHelper.getInstance().post(
					new APIRequest("user/userCorelation", params,
							new APIRequestListener<Void>(null) {

								@Override
								public void onAPIRequest(Void reqObj, Object object) {
									ImageInfoExt ext = (ImageInfoExt) object;
									long ownerId = mUserInfo.getId();
									DialogUtils.showToast(
											PollenUserCenterActivity.this, "关注成功");
									mFocusIds.add(id+"");
									UILApplication
											.setmFocusIds(mFocusIds);
									// The profile owner's id is above 0, so the next click on this
									// button takes the unfollow path.
									mBtnAddAtten.setTag(ownerId);
									mBtnAddAtten
											.setBackgroundResource(R.drawable.img_chat_other_bg);
									mBtnAddAtten.setText("已关注");
									mBtnAddAtten.setTextColor(Color.BLACK);

								}

								@Override
								public void onAPIErrorResponse(VolleyError error,
										Object object) {
									DialogUtils.showToast(
											PollenUserCenterActivity.this, "关注失败");
								}
							}, null));
		}

}
