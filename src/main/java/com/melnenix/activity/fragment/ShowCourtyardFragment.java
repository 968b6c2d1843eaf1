/*
 * Shows a pull-to-refresh list of live shows with a banner header above it, both filled from one
 * POST request. getLiveListData sends the request, parses the reply with Gson into m_Data and
 * imgData, and posts codes to mLiveHandler. mLiveHandler does all view work: it builds or
 * refreshes the list adapter, lays out the banner through setBanner, or hides the header. A swipe
 * gesture or a local broadcast sets isRefresh and repeats the request. Banner entries offer a
 * follow button that calls addUserCorelation, which records followed ids in a list shared with
 * UILApplication.
 */
package com.melnenix.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ShowImageWebView;
import com.melnenix.activity_fragment_live.LiveBannerHandler;
import com.melnenix.adapter.ImageCarouseAdapter;
import com.melnenix.adapter.ShowCourtardFragmentAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveShowInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.NoScrollViewPager;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热播 Fragment
 *
 */
public class ShowCourtyardFragment extends Fragment 
{
	private ListView listView;
	public LiveBannerHandler mImagHhandler;
	/**
	 * Backs the list adapter; the network callback fills it, and the MSG_GET_HISTORY_DATA_OK case
	 * shows it.
	 */
	private List<LiveShowInfo.ResultEntity> m_Data = new ArrayList<LiveShowInfo.ResultEntity>(); 
	private ShowCourtardFragmentAdapter adapter;
	private View m_ViewADChild;
	public  NoScrollViewPager mVpAD;
	private ImageView ivADOne;
	private BaseWisdomImgLoad baseWisdomImgLoad;
	private int liveAdvertCount;
	private Map<String, String> mMapAdvance;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Starts false, so the first load only appends to the empty list; once a swipe or broadcast
	 * sets it, it stays true here, and each later response clears m_Data first.
	 */
	private boolean isRefresh = false;
	/**
	 * Replaced in onCreate by the application-wide list, so follows recorded here are seen by
	 * other screens that read it.
	 */
	private List<String> mFocusIds = new ArrayList<String>();
	private LocalBroadcastManager broadcastManager;
	private IntentFilter intentFilter;
	private ImageView mIvAddFause;
	private ImageView mIvOplayer;
	private BroadcastReceiver mReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // advertTime is taken as seconds and the default is 3000 ms: "5" gives 5 * 1000 = 5000
		 // ms, while an empty value or "0" keeps 3000; a non-numeric value makes parseInt throw.
		 mMapAdvance = UILApplication.getmMapAdvance();
		 mFocusIds = UILApplication.getmFocusIds();
		 String advertTime = mMapAdvance.get("advertTime");
		 long time = 3000;
		 if(!StringUtils.isNullCenter(advertTime)&&!"0".equals(advertTime)){
			 time = Integer.parseInt(advertTime)*1000;
		 }
		 // The banner handler holds this fragment only weakly and receives the interval computed
		 // above.
		 mImagHhandler = new LiveBannerHandler(new WeakReference<ShowCourtyardFragment>(this),time);
		 //注册本地广播监听
		 broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		 intentFilter = new IntentFilter();
		 intentFilter.addAction("android.intent.action.ShowCourtyardFragment");
		 mReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				isRefresh = true;
				getLiveListData();
				Log.e("hollyshow", "ShowCourtyardFragment----接收直播结束的广播");
			}
			 
		 };
		 broadcastManager.registerReceiver(mReceiver, intentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(mReceiver);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A failure here is only printed and leaves baseWisdomImgLoad null, so setBanner would
		// then throw, and its caller reacts by hiding the banner.
		try {
			baseWisdomImgLoad = new BaseWisdomImgLoad(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inflater.inflate(R.layout.fragment_show_courtyard, null);
	}

	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The header is inflated on its own and added to the list before any adapter is set, which
		// older platform versions require for addHeaderView.
		m_ViewADChild = (LayoutInflater.from(getActivity()).inflate(R.layout.ad_head_home_hot, null));
		mVpAD = (NoScrollViewPager)m_ViewADChild.findViewById(R.id.vp_ab_head_home);
		mVpAD.setNOScroll(true);
		ivADOne = (ImageView)m_ViewADChild.findViewById(R.id.iv_ab_head_onlyone);
		mIvAddFause = (ImageView)m_ViewADChild.findViewById(R.id.iv_ab_add_fause);
		mIvOplayer = (ImageView)view.findViewById(R.id.iv_fragment_show_courtyard_oplayer);
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container_fragment_show_courtyard);
		listView = (ListView) view.findViewById(R.id.lv_fragment_show_courtyard);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				getLiveListData();
			}
		});
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		listView.addHeaderView(m_ViewADChild);
		mIvOplayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UILApplication.setmYcxMovie(false);
				UILApplication.setmYcxMovieId(0);
				Intent intent = new Intent(getActivity(), MeLiveStartChoiceActivity.class);
				startActivity(intent);
			}
		});
		// Initial load; isRefresh is still false here, so the results are appended.
		getLiveListData();
	}

	/**
	 * Banner entries; cleared and refilled on every status 1 response.
	 */
	private List<LiveShowInfo.Result2Entity> imgData= new ArrayList<LiveShowInfo.Result2Entity>();
	private void getLiveListData() {
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/liveListNewIII", null,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String reqObj, Object obj) {
						Gson gson = new Gson();
						LiveShowInfo infoRecommend = gson.fromJson(reqObj, LiveShowInfo.class);
						List<LiveShowInfo.ResultEntity> result = infoRecommend.getResult();
						int status = infoRecommend.getStatus();
						// Status 1 is the success path; any other status is forwarded as
						// POST_ERROR carrying the server's error state.
						if (status ==1) {
							imgData.clear();
							imgData.addAll( infoRecommend.getResult2());
							if (null != result) {
								// The spinner is stopped only on a refresh or when result is null;
								// otherwise it is left as it is.
								if (isRefresh) {
									m_Data.clear();
									swipeLayout.setRefreshing(false);
								}
								m_Data.addAll(result);
								mLiveHandler.sendEmptyMessage(MSG_GET_HISTORY_DATA_OK);
							} else {
								swipeLayout.setRefreshing(false);
							}
							// One or more entries show the banner; none hides the whole header.
							if(imgData!=null&&imgData.size()>=1){
								mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_RECOMMEND_SUCCESS);
							}else {
								mLiveHandler.sendEmptyMessage(NO_RECOMMEND);
							}
						}else {
							Message message = mLiveHandler.obtainMessage();
							message.what = POST_ERROR;
							message.obj= infoRecommend.getErrorState();
							mLiveHandler.sendMessage(message);
						}
					}
					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						Message message = mLiveHandler.obtainMessage();
						message.what = POST_ERROR;
						message.obj= error.getMessage();
						mLiveHandler.sendMessage(message);
						mLiveHandler.sendEmptyMessage( NO_RECOMMEND);
					}
				}, null));
	}
	public static final int USER_NO_LOGIN = 0X1006;
	public static final int MSG_REUQEST_ERROR = 0X1007;
	private static final int MSG_GET_COMMENT_RECOMMEND_SUCCESS = 0X1005;
	private static final int NO_RECOMMEND = 0X1003;
	private static final int MSG_GET_HISTORY_DATA_OK = 0X1008;
	private static final int POST_ERROR = 0X7D1;
	/**
	 * All view changes funnel through this handler, which uses the Looper of the thread that
	 * constructs the fragment.
	 */
	Handler mLiveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case POST_ERROR:
				swipeLayout.setRefreshing(false);
				// Concatenation turns a null obj into the text "null" rather than throwing.
				String message = ""+msg.obj;
				// This one error string starts an automatic login; a successful login posts
				// USER_NO_LOGIN, which repeats the request.
				if ("221006".equals(message)) {
					userLogin();
				}else {
					try {
						if (ShowCourtyardFragment.this != null) {
							Toast.makeText(getActivity(), "连接服务器异常"+message+"!!", Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
					}
				}
				break;
			case NO_RECOMMEND:
				mVpAD.setVisibility(View.GONE);
				ivADOne.setVisibility(View.GONE);
				m_ViewADChild.setVisibility(View.GONE);
				break;
			case MSG_GET_COMMENT_RECOMMEND_SUCCESS:
				try {
					setBanner();
				} catch (Exception e) {
					mVpAD.setVisibility(View.GONE);
					ivADOne.setVisibility(View.GONE);
					m_ViewADChild.setVisibility(View.GONE);
				}
				break;
			case MSG_REUQEST_ERROR:
				try {
					Toast.makeText(getActivity(), ""+msg.obj, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				break;
			case USER_NO_LOGIN://自动登录成功，再次请求
				  getLiveListData();
				break;
			case MSG_GET_HISTORY_DATA_OK:
				// The adapter is created once over the m_Data list itself, so later loads only
				// need a change notification.
				if(adapter  == null){
					adapter = new ShowCourtardFragmentAdapter(getActivity(), m_Data);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Maps the LoginTask outcome to handler messages: success re-requests the list; failure code 2
	 * shows a timeout text, and any other code shows a credentials text, both as MSG_REUQEST_ERROR
	 * toasts.
	 */
	private void userLogin() {
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo info) {
				mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
			}
			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				if (result == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				mLiveHandler.sendMessage(msg);
			}
		},getActivity()).execute();
	}
	
	/**
	 * Posts userId with type "1"; on success the id is added to mFocusIds, the list is stored back
	 * in UILApplication, and the given icon switches to the followed image. An error response does
	 * nothing.
	 */
	private void addUserCorelation(final String id, final ImageView mImageView){
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("userId", String.valueOf(id));
		params.put("type", "1");
		VolleyHelper.getInstance().post(new APIRequest("user/userCorelation",params,new APIRequestListener<Void>(null) {
            @Override
            public void onAPIRequest(Void reqObj, Object obj)  {
            	DialogUtils.showToast(getActivity(), "关注成功");
            	mFocusIds.add(id+"");
            	UILApplication.setmFocusIds(mFocusIds);
            	mImageView.setImageResource(R.drawable.img_advance_notice_ok);
            }

            @Override
            public void onAPIErrorResponse(VolleyError error, Object obj) {
            }
        }, null));
	}
	
	/**
	 * Opens ShowImageWebView with the full URL built from the relative image path.
	 */
	private class ShowImage implements View.OnClickListener {
		private String img;

		ShowImage(String img) {
			this.img = img;
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), ShowImageWebView.class).putExtra("url", Constants.Extra.setHeadUrl(img)));
		}
	}

	/**
	 * One entry gives a static image with its own follow button; two or more give a carousel with
	 * one page and one follow button per entry, so 3 entries make 3 pages. Zero entries does
	 * nothing here, because the handler only calls this when at least one exists.
	 */
	private void setBanner(){
		if (imgData.size() == 1) {
			ivADOne.setVisibility(View.VISIBLE);
			mIvAddFause.setVisibility(View.VISIBLE);
			mVpAD.setVisibility(View.GONE);
			baseWisdomImgLoad.setImgNoCache(Constants.Extra.setHeadUrl(imgData.get(0).getImg()), ivADOne);
			ivADOne.setOnClickListener(new ShowImage(imgData.get(0).getImg()));
			// Shows the followed icon when the entry's id already appears in mFocusIds.
			for (int i = 0; i < mFocusIds.size(); i++) {
				if(imgData.get(0).getId().equals(mFocusIds.get(i))){
					mIvAddFause.setImageResource(R.drawable.img_advance_notice_ok);
					mIvAddFause.setSelected(false);
				}
			}
			mIvAddFause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mFocusIds is checked again at click time because a follow made after the
					// banner was built adds ids to it; the request is skipped for an id that is
					// already followed or blank.
					boolean isClick = false;
					for (int i = 0; i < mFocusIds.size(); i++) {
						if(imgData.get(0).getId().equals(mFocusIds.get(i))){
							isClick = true;
						}
					}
					if(!isClick){
						if(!StringUtils.isNullCenter(imgData.get(0).getId())){
							addUserCorelation(imgData.get(0).getId(), mIvAddFause);
						}
					}
				}
			});
		}else if(imgData.size()>1){
			ivADOne.setVisibility(View.GONE);
			mIvAddFause.setVisibility(View.GONE);
			mVpAD.setVisibility(View.VISIBLE);
			ArrayList<View> views = new ArrayList<View>();
			for (int i = 0; i < imgData.size(); i++) {
				// Kept final so each page's listener captures its own entry rather than the loop
				// index.
				final LiveShowInfo.Result2Entity resultEntity = imgData.get(i);
				View m_ViewChild = LayoutInflater.from(getActivity()).inflate(R.layout.advance_notice_view, null);
				ImageView m_IvAdvance = (ImageView)m_ViewChild.findViewById(R.id.iv_advance_notice_showcourtyard);
				// Each page gets its own inflated view, so every reserve icon can be updated on
				// its own when that user is followed.
				final ImageView m_IvAdvanceRes = (ImageView)m_ViewChild.findViewById(R.id.iv_advance_notice_showcourtyard_reserve);
				baseWisdomImgLoad.setImgNoCache(Constants.Extra.setHeadUrl(resultEntity.getImg()), m_IvAdvance);
				m_IvAdvance.setOnClickListener(new ShowImage(resultEntity.getImg()));
				for (int j = 0; j < mFocusIds.size(); j++) {
					if(resultEntity.getId().equals(mFocusIds.get(j))){
						m_IvAdvanceRes.setImageResource(R.drawable.img_advance_notice_ok);
						m_IvAdvanceRes.setClickable(false);
					}
				}
				m_IvAdvanceRes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean isClick = false;
						for (int i = 0; i < mFocusIds.size(); i++) {
							if(resultEntity.getId().equals(mFocusIds.get(i))){
								isClick = true;
							}
						}
						if(!isClick){
							if(!StringUtils.isNullCenter(resultEntity.getId())){
								addUserCorelation(resultEntity.getId(), m_IvAdvanceRes);
							}
						}
					}
				});
				views.add(m_ViewChild);
			}
			ImageCarouseAdapter adapter = new ImageCarouseAdapter(views);
			mVpAD.setAdapter(adapter);
			// Page events are forwarded to mImagHhandler. Selection carries the page index in
			// arg1, going idle schedules code 11 after 2000 ms, and dragging sends code 22 at
			// once.
			mVpAD.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override public void onPageSelected(int arg0) {
					 // 42: page selected
					 mImagHhandler.sendMessage(Message.obtain(mLiveHandler, 42, arg0, 0));
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) { }
				@Override
				public void onPageScrollStateChanged(int arg0) {
					switch (arg0) {
					case ViewPager.SCROLL_STATE_IDLE:
						// 11: update image
						mImagHhandler.sendEmptyMessageDelayed(11, 2000);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						// 22: keep silent
						mImagHhandler.sendEmptyMessage(22);
						break;
					default:
						break;
					}
				}
			});
			// The carousel starts on the first page, and its first advance is scheduled 2000 ms
			// later, the same delay used after each idle state.
			mVpAD.setCurrentItem(0);
			//启动轮播图
			mImagHhandler.sendEmptyMessageDelayed(11, 2000);
		}
		}
}
