/*
 * Shows a two-column, pull-to-refresh grid of live entries of the type passed in the intent,
 * fetched ten at a time from user/liveListNewIIII. Pulling down, and the local
 * "ShowCourtyardFragment" broadcast, both clear the list and reload page 1; pulling up requests
 * the next page. Each response is appended to m_Data inside the Volley callback, and mLiveHandler
 * then builds or refreshes the adapter on the main thread. A failed status sends its errorState to
 * POST_ERROR. One code there runs LoginTask, whose success posts USER_NO_LOGIN to reload page 1.
 */
package com.melnenix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.ShowCourtyardDetilAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.LiveInfoRecommend.LiveEntityLive;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowCourtyardDetilActivity extends Activity{

	private PullToRefreshGridView mGridView;
	private String m_Type;
	private ImageView mIvOplayer;
	private LocalBroadcastManager broadcastManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver mReceiver;

	/**
	 * The same list instance is handed to the adapter, so clear and addAll here followed by a
	 * notify change what the grid shows.
	 */
	private List<LiveEntityLive> m_Data = new ArrayList<LiveEntityLive>();

	private ShowCourtyardDetilAdapter adapter;
	/**
	 * One-based page number: pull-up adds one, and every reset sets it back to 1.
	 */
	private int pageIndex = 1;

	/**
	 * True only while a pull-up request is pending, so an empty page shows the "no more data"
	 * toast only for pull-ups.
	 */
	private boolean isPullUp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Type = getIntent().getStringExtra("type");
		setContentView(R.layout.activity_show_courtyard_detail);

		initView();

		// The refresh listeners are attached before the first page is requested.
		reFrelsh();

		getLiveListData(1);

		pageIndex = 1;

		initBroadcast();
	}

	/*
	 * 接收广播
	 * 更新数据
	 */
	private void initBroadcast(){
		broadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.ShowCourtyardFragment");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Same reset as a pull-down: drop all entries, return to page 1 and fetch again.
				m_Data.clear();
				pageIndex = 1;
				isPullUp = false;
				getLiveListData(pageIndex);
				Log.e("hollyshow", "ShowCourtyardFragment----接收直播结束的广播");
			}
		};
		broadcastManager.registerReceiver(mReceiver, intentFilter);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initBroadcast so the receiver does not outlive the
		// activity.
		broadcastManager.unregisterReceiver(mReceiver);
	}
	private void initView() {
		ImageView m_IvGoBack = (ImageView) findViewById(R.id.iv_back);
		TextView m_TvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		mIvOplayer = (ImageView) findViewById(R.id.iv_fragment_show_courtyard_detail_oplayer);

		// String.valueOf turns a missing title extra into the text "null" rather than failing.
		m_TvTitle.setText(new StringBuilder(String.valueOf(getIntent().getStringExtra("title"))).toString());

		m_IvGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// For one specific title the button that starts a live broadcast is hidden.
		if ("海选".equals(getIntent().getStringExtra("title"))) {
			mIvOplayer.setVisibility(View.GONE);
		}
		mIvOplayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//直播不在绑定电影
				UILApplication.setmYcxMovie(false);
				// The movie binding is cleared before the live-start choice screen opens.
				UILApplication.setmYcxMovieId(0);
				Intent intent = new Intent(ShowCourtyardDetilActivity.this,MeLiveStartChoiceActivity.class);
				startActivity(intent);
			}
		});

		mGridView = (PullToRefreshGridView) findViewById(R.id.pl_show_courtyard_detail);
		mGridView.getRefreshableView().setNumColumns(2);
		mGridView.getRefreshableView().setHorizontalSpacing(20);
		mGridView.getRefreshableView().setVerticalSpacing(0);
	}
	
	private void reFrelsh(){
		// BOTH enables both gestures, so the two callbacks below both fire.
		mGridView.setMode(Mode.BOTH);
		mGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				m_Data.clear();
				pageIndex = 1;
				isPullUp = false;
				getLiveListData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isPullUp = true;
				// Example: after page 1 a pull-up requests page 2 and the next one page 3; the
				// counter is not stepped back when a page comes back empty.
				pageIndex = pageIndex + 1;
				getLiveListData(pageIndex);
			}
		});
	}
	
	/**
	 * 
	* @Title: getLiveListData 
	* @Description: 直播列表数据
	* @param pageNo 第几页
	 */
	private void getLiveListData(int pageNo){
		Map<String , String> params = new HashMap<String, String>();
		// Page number is sent as a decimal string. The page size of 10 is fixed.
		params.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
		params.put("pageSize", "10");
		params.put("type", m_Type);
		APIRequest mRequest = new APIRequest(new StringBuilder(
				String.valueOf(Constants.Extra.HEAD_URL)).append("user/liveListNewIIII")
				.toString(), params,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String reqObj, Object obj) {
						Gson gson = new Gson();
						LiveInfoRecommend infoRecommend = gson.fromJson(reqObj, LiveInfoRecommend.class);
						List<LiveEntityLive> result = infoRecommend.getResult();
						int status = infoRecommend.getStatus();
						// Status 1 is success here. Any other status forwards the response's
						// errorState to the handler as POST_ERROR.
						if (status == 1) {
							if( result != null){
								m_Data.addAll(result);
								mLiveHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
							}
							// A null or empty page clears isPullUp and toasts only when it came
							// from a pull-up; a first-page load with no data shows nothing.
							if (result == null || result.size() < 1) {
								if (isPullUp) {
									isPullUp = false;
									Toast.makeText(ShowCourtyardDetilActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
								}							
							}
						}else{
							Message message = mLiveHandler.obtainMessage();
							message.what = ShowCourtyardDetilActivity.POST_ERROR;
							message.obj = infoRecommend.getErrorState();
							mLiveHandler.sendMessage(message);
						}
						// The refresh spinner is stopped after both the success and the
						// error-state branch.
						mGridView.onRefreshComplete();
					}
					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						mGridView.onRefreshComplete();
						Message message = mLiveHandler.obtainMessage();
						message.what = ShowCourtyardDetilActivity.POST_ERROR;
						// A VolleyError without a message reaches the toast as the text "null",
						// because the handler concatenates it with "".
						message.obj = error.getMessage();
						mLiveHandler.sendMessage(message);
					}
				}, null);
		VolleyHelper.getInstance().post(mRequest);
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there and can touch views.
	 */
	Handler mLiveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GET_HISTORY_DATA_OK:
				// The adapter is created on the first successful page, bound to m_Data. Later
				// pages only notify it of the change.
				if( adapter == null){
					adapter = new ShowCourtyardDetilAdapter(ShowCourtyardDetilActivity.this,
							m_Data);
					mGridView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;
			// Sent after a successful re-login; the list is emptied and page 1 fetched again.
			case USER_NO_LOGIN:
				m_Data.clear();
				pageIndex = 1;
				getLiveListData(pageIndex);
				break;
			case MSG_REUQEST_ERROR:
				Toast.makeText(ShowCourtyardDetilActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case POST_ERROR:
				String strIndex = "" + msg.obj;
				// This error code starts a login attempt instead of showing the error toast.
				if ("221006".equals(strIndex)) {
					userLogin();					
				}else{
					Toast.makeText(ShowCourtyardDetilActivity.this, "连接服务器异常"+strIndex+"!!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Message codes for mLiveHandler. They must stay distinct from each other, since the switch
	 * picks the case by value alone.
	 */
	public final static  int USER_NO_LOGIN = 4102;
	public final static int MSG_REUQEST_ERROR = 4103;
	private final static int GET_HISTORY_DATA_OK = 4104;
	private final static int POST_ERROR = 2001;
	
	/**
	 * 
	* @Title: userLogin 
	* @Description: 用户登录
	 */
	private void userLogin(){
		LoginTask mLoginTask = new LoginTask(new LoginListener(),this);
		mLoginTask.execute();
	}
	
	public class LoginListener implements LoginTask.LoginTaskListener {

		@Override
		public void onSuccess(UserInfo data) {
			mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
		}

		@Override
		public void onFaliure(int result) {
			Message msg = new Message();
			msg.what = MSG_REUQEST_ERROR;
			// Result code 2 gives the timeout text; any other failure code gives the
			// bad-credentials text.
			if (result == 2) {
				msg.obj = "网络超时";
			} else {
				msg.obj = "用户名或者密码错误";
			}
			mLiveHandler.sendMessage(msg);
		}
	}
	
}
