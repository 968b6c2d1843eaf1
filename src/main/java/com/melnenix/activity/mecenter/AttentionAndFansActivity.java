/*
 * Shows one user's followed list or fan list in a pull-to-refresh list, selected by the intent's
 * type extra (1 or 2), and fetches ten users per request. onCreate chooses the user id and the
 * endpoint, then loads the first batch. Pull-down clears userData and restarts at offset 0;
 * pull-up moves the offset on by ten and appends. Each response is parsed into UserInfo objects
 * and added to userData, and a GET_DATA_OK message makes the handler create the adapter over that
 * same list the first time and only notify it after that.
 */
package com.melnenix.activity.mecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.adapter.AttentionAndFansAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionAndFansActivity extends Activity {
	private ImageView mIvBack;
	private PullToRefreshListView mLvList;
	
	public static final int GET_DATA_OK = 1;
	
	/** 1: 关注 2：粉丝*/
	private int type;
	
	/**
	 * Backing list shared with the adapter. It is only cleared and appended in place, never
	 * reassigned, so the adapter always sees the current contents.
	 */
	private List<UserInfo>  userData = new ArrayList<UserInfo>();
	
	private long userID = -1;
	private AttentionAndFansAdapter adapter;
	private String url;

	/**
	 * Sent as pageIndex: 0 for the first load, then 10, 20, and so on after each pull-up, in steps
	 * equal to the pageSize of 10.
	 */
	private int page = 0;
	/**
	 * Set only by pull-up, so an empty result shows the "no more data" toast when loading more but
	 * not when refreshing.
	 */
	private boolean isPullUp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_and_fans);
		type = getIntent().getIntExtra("type", 1);
		// An id of -1, which is also the default when the extra is absent, means the logged-in
		// user held by CoreService.
		long id = getIntent().getLongExtra("id", -1);
		if(id==-1){
			userID = CoreService.mUserInfo.getId();
		} else {
			userID = id;
		}
		if(type == 1) {
			url = "user/userAttention.do";
		} else if(type == 2) {
			url = "user/userFans.do";
		}
		initView();
		initRefreash(); 
		loadingGuanzhuData(userID,page);
	}
	
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		if(type == 1) {
			mTvTitle.setText("关注");
		} else if(type == 2) {
			mTvTitle.setText("粉丝");
		}
		mLvList = (PullToRefreshListView) findViewById(R.id.pl_attention_and_fans);
	}
	
	private void initRefreash() {
		mLvList.setMode(PullToRefreshBase.Mode.BOTH);
		mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新 
				userData.clear();
				// The list is emptied and the adapter notified before the new request, so old rows
				// disappear at once.
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page  =0;
				isPullUp = false;
				loadingGuanzhuData(userID,page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				isPullUp = true;
				page+=10;
				loadingGuanzhuData(userID,page);
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the UI thread, because the handler is created with the activity. The first batch
		// creates the adapter; later batches only refresh it, since it already wraps userData.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_OK:
				if(adapter == null) {
					adapter = new AttentionAndFansAdapter(AttentionAndFansActivity.this, userData, type);
					mLvList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void loadingGuanzhuData(long userId,int page){
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", page +"");
		params.put("pageSize", "10");
		params.put("userId", userId +"");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + url,
				params, new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String response, Object tag) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Only a response whose errorState is 220000 is parsed. Any other
							// value skips straight to ending the refresh.
							if(jsonObject.optInt("errorState") == 220000) {
								
								JSONArray jsonArray = jsonObject.optJSONArray("result");
								Gson gson = new Gson();
								List<UserInfo> userInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>(){}.getType());
								if(userInfoList != null) {
									userData.addAll(userInfoList);
									mHandler.sendEmptyMessage(GET_DATA_OK);
								}
								// An empty batch after a pull-up means the list has reached its
								// end. The flag is cleared so that a later empty response stays
								// silent.
								if(userInfoList == null || userInfoList.size()<1){
									if(isPullUp) {
										isPullUp = false;
										Toast.makeText(AttentionAndFansActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
									}
								}
								
							}
							// Called after success, in the catch block and in the error callback,
							// so the pull indicator stops however the request ends.
							mLvList.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
							mLvList.onRefreshComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error,
							Object tag) {
						mLvList.onRefreshComplete();
						Log.e("aaaaa", error.toString());
					}
				}, null));
	}
}
