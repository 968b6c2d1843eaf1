/*
 * Shows a paged two-column grid of past live broadcasts under an auto-rotating banner, with
 * pull-down to reload and pull-up to load more. Each load posts pageNo and pageSize to the
 * live-record endpoint. On page 1 the first three results become banner items and the rest go to
 * the grid; later pages only extend the grid. UI updates arrive as message codes on mLiveHandler.
 * The banner rotation runs on a single-thread scheduled executor that only posts page indices to
 * that handler; onStart and onStop restart and stop it once a banner exists.
 */
package com.melnenix.activity.ycx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.activity.ycx.fragment.adapter.YCXHistoryWonderfulLiveFragmentAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.HistoryLiveInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直播记录精彩直播模块
 */
@SuppressLint("HandlerLeak")
public class YCXHistoryWonderfulLiveFragment extends Fragment {

	private PullToRefreshScrollView scrollView;
	private MyGridView hGridView;
	private	YCXHistoryWonderfulLiveFragmentAdapter adapter;
	/**加载图片*/
	private BaseWisdomImgLoad mImageLoader;
	/**
	 * Items requested per page; page 1 gives up to three of these to the banner, so the grid gets
	 * up to six from it.
	 */
	private int pageSize = 9;
	/**精彩直播数据*/
	private List<HistoryLiveInfo.HistoryLiveEntity> liveList = new ArrayList<HistoryLiveInfo.HistoryLiveEntity>();
	/**
	 * True only while a pull-up load is pending; an empty or null result then shows the
	 * no-more-data toast and clears the flag.
	 */
	private boolean isPullUp = false;
	/**当前页数*/
	private int mPageNum = 1;
	/**登录失败*/
	public static final int MSG_REUQEST_ERROR = 4103;
	private static final int POST_ERROR = 2001;
	/** 未登录 */
	public static final int USER_NO_LOGIN = 4102;
	/** 没有数据 */
	private static final int NO_RECOMMEND = 4099;
	private static final int MSG_GET_COMMENT_RECOMMEND_SUCCESS = 4101;// 推荐广告
	private static final int MSG_GET_COMMENT_SUCCESS = 4097;// 直播数据
	private static final int GET_HISTORY_DATA_OK = 4104;//直播数据
	private ImageView mIvOplayer;
	/**
	 * Receives the message codes from the request callbacks, the login task and the rotation
	 * thread, and performs the UI work for each on the handler's thread.
	 */
	Handler mLiveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case POST_ERROR:
				// Concatenating with an empty string turns a null error text into the string
				// "null" rather than failing.
				String message = msg.obj + "";
				// Only this exact error text starts a re-login; any other text is shown in a
				// toast.
				if ("221006".equals(message)) {
					userLogin();
				} else {
					try {
						if (YCXHistoryWonderfulLiveFragment.this != null) {
							Toast.makeText(getActivity(), "连接服务器异常" + message + "!!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {

					}
				}
				break;
			case USER_NO_LOGIN:
				// Sent after a successful re-login, so loading restarts from page 1.
				getLiveListData(1);
				break;
			case GET_HISTORY_DATA_OK:
				// onViewCreated sets adapter to null, so the first load after a view is created
				// binds a new adapter to the new grid; later loads only refresh the shared
				// liveList.
				if (adapter == null) {
					adapter = new YCXHistoryWonderfulLiveFragmentAdapter(getActivity(), liveList);
					hGridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case VIEWPAGER_CURRENT_ITEM:
				// currentItem has already been advanced by ScrollTask, and the pager is moved here
				// rather than on the executor thread.
				adViewPager.setCurrentItem(currentItem);
				break;
			case BANNER_DATA_GET_OK:
				mLlBanner.setVisibility(View.VISIBLE);
				setViewPagerAdapter();
				break;
			case BANNER_DATA_GET_NO:
				mLlBanner.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/** 当前滚动到的Item位置 */
	private int currentItem = 0;
	/** 设置计时器 */
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager adViewPager;
	/** 广告数据 */
	private List<HistoryLiveInfo.HistoryLiveEntity> adList = new ArrayList<HistoryLiveInfo.HistoryLiveEntity>();
	private List<ImageView> imageViews;
	/**
	 * Once set, onStart restarts rotation and onStop shuts the executor down.
	 */
	private boolean isHaveBanner = false;// 如果有广告，在关闭界面时，停止滚动任务，否则会出现内存泄露
	private LinearLayout mLlBanner;
	private TextView mTvBannerLookNum;//观看数量
	private TextView mTvBannerCommentNum;//评论数量
	private TextView mTvBannerName;//用户名称
	private View dot0, dot1, dot2;// 小圆点
	/**
	 * dots always holds the three dot views in order; dotList is rebuilt from the first
	 * adList.size() of them.
	 */
	private List<View> dotList,dots;
	private static final int VIEWPAGER_CURRENT_ITEM = 4105;
	private static final int BANNER_DATA_GET_OK = 4128;
	private static final int BANNER_DATA_GET_NO = 4129;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// If the loader cannot be built, the exception is printed and the layout is still
			// inflated.
			mImageLoader = new BaseWisdomImgLoad(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inflater.inflate(R.layout.fragment_event, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mIvOplayer = (ImageView) view.findViewById(R.id.iv_new_fragment_oplayer);
		mIvOplayer.setVisibility(View.GONE);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.ptrs_event);
		hGridView = (MyGridView) view.findViewById(R.id.hgv_event);
		hGridView.setNumColumns(2);// 设置显示的列数
		ImageView ivGoTop = (ImageView) view.findViewById(R.id.iv_event_go_to_top);
		initAdData(view);
		// 回到顶部
		ivGoTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ScrollView)scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_UP);
			}
		});
		// Clearing the list, page counter and adapter here makes a recreated view start from page
		// 1 with a fresh grid binding.
		liveList.clear();
		mPageNum = 1;
		adapter = null;
		getLiveListData(1);
		getListRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void userLogin() {
		// On success the handler reloads page 1; a failure result of 2 is reported as a timeout,
		// and any other result as wrong credentials, both through the POST_ERROR toast path.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
			}

			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = POST_ERROR;
				if (result == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				mLiveHandler.sendMessage(msg);
			}
		}, getActivity()).execute();
	}
	private void getListRefresh() {

		// BOTH enables pull-down and pull-up on the same scroll view.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops loaded items and restarts at page 1; pull-up only advances the
				// page, so new items are appended.
				liveList.clear();
				mPageNum = 1;
				isPullUp = false;
				getLiveListData(mPageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isPullUp = true;
				mPageNum++;
				getLiveListData(mPageNum);
			}

		});
	}

	/**
	 * 精彩推荐数据
	 * 
	 * @param pageNo
	 */
	private void getLiveListData(final int pageNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize+"");
		VolleyHelper.getInstance().post(//
				new APIRequest(Constants.Extra.HEAD_URL + "user/liveRecord", params,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String reqObj, Object obj) {
								Gson gson = new Gson();
								HistoryLiveInfo infoRecommend = gson.fromJson(reqObj, HistoryLiveInfo.class);
								List<HistoryLiveInfo.HistoryLiveEntity> result = infoRecommend.getResult();
								int status = infoRecommend.getStatus();
								if (status==1) {
									if (result != null) {
										// Example: page 1 returns 9 items, so indices 0 to 2 go to
										// adList and 3 to 8 to liveList; with only 2 items the
										// grid gets none from this page.
										if (pageNo == 1) {
											// The old banner adapter is detached before adList is
											// cleared, so the pager does not read from a list that
											// is being emptied.
											adViewPager.setAdapter(null);
											adList.clear();
											for (int i = 0; i < result.size(); i++) {
												if (i<3){
													adList.add(result.get(i));
												}else {
													liveList.add(result.get(i));
												}
											}
											if (adList.size() < 1) {
												// BANNER_DATA_GET_OK is sent only when adList is
												// non-empty, so setViewPagerAdapter can safely read
												// adList at the current index.
												mLiveHandler.sendEmptyMessage(BANNER_DATA_GET_NO);
											} else {
												mLiveHandler.sendEmptyMessage(BANNER_DATA_GET_OK);
											}
										} else {
											liveList.addAll(infoRecommend.getResult());
										}
										// Sent even for an empty page, so the grid is refreshed
										// either way.
										mLiveHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
									}
									scrollView.onRefreshComplete();
									if ((result == null || result.size() < 1) && isPullUp) {
										isPullUp = false;
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
									}
									mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
								} else {
									// Rolls back the pull-up increment only if no pull-down has
									// reset the counter since. Example: pull-up to page 3 fails,
									// mPageNum drops to 2, and the next pull-up asks for page 3
									// again; if a pull-down set it to 1 meanwhile, it is left
									// alone.
									if (pageNo > 1 && mPageNum == pageNo) {
										mPageNum--;
									}
									Message message = mLiveHandler.obtainMessage();
									message.what = POST_ERROR;
									message.obj = infoRecommend.getErrorState();
									mLiveHandler.sendMessage(message);
								}
							}

							@Override
							public void onErrorResponse(VolleyError error, Object obj) {
								// Ends the refresh indicator on a network error too, so the pull
								// gesture does not stay in its loading state.
								scrollView.onRefreshComplete();
								if (pageNo > 1 && mPageNum == pageNo) {
									mPageNum--;
								}
								Message message = mLiveHandler.obtainMessage();
								message.what = POST_ERROR;
								message.obj = error.getMessage();
								mLiveHandler.sendMessage(message);
							}
						}, null));
	}

	/**
	 * 初始化广告数据
	 */
	private void initAdData(View v) {
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = (View) v.findViewById(R.id.v_dot0);
		dot1 = (View) v.findViewById(R.id.v_dot1);
		dot2 = (View) v.findViewById(R.id.v_dot2);
		// The three dots are the banner's only indicators, and at most three banner items are
		// taken from a page, so dots.get(i) in addDynamicView stays in range.
		dots.add(dot0);dots.add(dot1);dots.add(dot2);
		mLlBanner = (LinearLayout)v.findViewById(R.id.ll_history_banner);
		mTvBannerLookNum = (TextView)v.findViewById(R.id.tv_ycx_history_ban_num);//观看
		mTvBannerCommentNum = (TextView)v.findViewById(R.id.tv_ycx_history_ban_comment_num);//评论
		mTvBannerName = (TextView)v.findViewById(R.id.tv_ycx_history_ban_name);//用户名称
		adViewPager = (ViewPager) v.findViewById(R.id.vp);
	}

	/**
	 * 设置ViewPager适配器
	 */
	private void setViewPagerAdapter() {
		// Rebuilds one ImageView per banner item before the adapter that hands them out is
		// attached.
		addDynamicView();
		adViewPager.setAdapter(new MyAdapter());
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Banner texts are filled here for the page already shown, as onPageSelected reports only
		// later page changes.
		HistoryLiveInfo.HistoryLiveEntity firstAd = adList.get(adViewPager.getCurrentItem());
		mTvBannerName.setText(firstAd.getLive_nickname()+"");
		mTvBannerLookNum.setText(firstAd.getHistory_watchCount()+"");
		mTvBannerCommentNum.setText(firstAd.getCommentCount()+"");
		//开始轮播效果
		startAd();
	}

	/**
	 * 开启广告轮播
	 */
	private void startAd() {
		isHaveBanner = true;
		// Shuts down any earlier executor first, so only one rotation task runs.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		/* 延迟一秒后，每两秒钟切换一次图片显示 */
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isHaveBanner) {
			startAd();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isHaveBanner) {
			// Executors cannot be restarted; onStart builds a new one through startAd.
			scheduledExecutorService.shutdown();// 停止轮播任务
		}
	}

	private void addDynamicView() {
		// Both lists are cleared so reloading page 1 does not keep views from the previous banner.
		imageViews.clear();
		dotList.clear();
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Loads each banner image without the cache into its pre-built view.
			mImageLoader.setImgNoCache(Constants.Extra.setImageUrl(adList.get(i).getLive_image()), imageView);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			//添加圆点的数量
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		/**
		 * 载入图片
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the pre-built view instead of creating one; destroyItem removes it from the
			// pager so it can be added again when the page comes back.
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			final HistoryLiveInfo.HistoryLiveEntity adDomain = adList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String live_extend = adDomain.getLive_extend();
					// imitateId stays 0 when live_extend is blank or does not parse as an integer.
					int imitateId = 0;
					if (StringUtils.isNullCenter(live_extend)){
						imitateId = 0;
					}else {
						try {
							imitateId = Integer.parseInt(live_extend);
						} catch (NumberFormatException e) {
						}
					}
					// Opens the playback and comment screen for the tapped item, passing its ids,
					// URL, nickname and image, with liveType fixed at 2.
					Intent intent = new Intent(getActivity(), LookBackAndCommentActivity.class);
					intent.putExtra("imitateId", imitateId);
					intent.putExtra("liveUserID",adDomain.getLive_user());
					intent.putExtra("liveType",2);
					intent.putExtra("liveUrl", adDomain.getLive_url()+"");
					intent.putExtra("name", adDomain.getLive_nickname()+"");
					intent.putExtra("liveId", adDomain.getLive_id()+"");
					intent.putExtra("uid", adDomain.getLive_user());
					intent.putExtra("imgUrl",adDomain.getLive_image()+"");
					startActivity(intent);
				}
			});
			return iv;
		}

		/**
		 * 
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**从那个位置切换过去的(之前位置)*/
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			final HistoryLiveInfo.HistoryLiveEntity adDomain = adList.get(position);
			mTvBannerName.setText(adDomain.getLive_nickname()+"");
			mTvBannerLookNum.setText(adDomain.getHistory_watchCount()+"");
			mTvBannerCommentNum.setText(adDomain.getCommentCount()+"");
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * 图片轮播切换任务
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (adViewPager) {
				// Wraps around the banner. Example: with 3 images and currentItem 2, (2 + 1) % 3
				// gives 0, back to the first page.
				currentItem = (currentItem + 1) % (imageViews.size());
				Message message = mLiveHandler.obtainMessage();
				message.what = VIEWPAGER_CURRENT_ITEM;
				mLiveHandler.sendMessage(message);
			}
		}
	}

}
