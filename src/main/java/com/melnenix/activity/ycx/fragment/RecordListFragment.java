/*
 * Shows a paged list of records for the imitateId argument and keeps their comment, share and look
 * counts up to date. getLiveListData loads 10 records per page from record/list and appends them
 * to liveList. It then posts messages to mLiveHandler, which builds or refreshes the adapter,
 * reports errors or starts a login. Pull-down clears the list and reloads page 1; pull-up asks for
 * page + 1, and page is set to the requested page only when a success response arrives. A
 * broadcast receiver, registered in onViewCreated and unregistered in onDestroy, raises comment or
 * share counts by record id.
 */
package com.melnenix.activity.ycx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.RecordListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.RecordEntetyInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordListFragment extends Fragment{
	
	private PullToRefreshListView m_ListView;
	private RecordListAdapter adapter;
	private int imitateId;
	/**
	 * Last page answered with success. Pull-up requests page + 1, and only the response callback
	 * stores the new value.
	 */
	private int page = 1;
	private boolean isPullUp = false;//是否是上拉加载更多
	/**
	 * Rows given to the adapter. Every successful load appends to it, and only pull-down and a
	 * successful login clear it.
	 */
	private List<RecordEntetyInfo.ResultEntity> liveList = new ArrayList<RecordEntetyInfo.ResultEntity>();
	
	private static final int GET_HISTORY_DATA_OK = 4104;
	private static final int POST_ERROR = 2001;
	public static final int USER_NO_LOGIN = 4102;
	public static final int MSG_REUQEST_ERROR=4103;
	/**
	 * Carries a row position in arg1; the handler adds 1 to that row's look count.
	 */
	public static final int CLICK_LOOK_CLASS_OK = 4105;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_challenge_list, null);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listens for both count-update actions. The receiver is registered on the activity, which
		// is where onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(RECORD_LIST_COMMENT);
		filter.addAction(RECORD_LIST_SHARE);
		getActivity().registerReceiver(mLoadDataReceiver, filter);
		imitateId = getArguments().getInt("imitateId", 1);
		m_ListView = (PullToRefreshListView) view.findViewById(R.id.pl_challenge_list);
		// The record list does not use the comment bar from the shared layout.
		view.findViewById(R.id.product_comment).setVisibility(View.GONE);
		getLiveListData(page, imitateId);// 直播列表
		initRefreash();
	}
	
	/***
	 * 刷新
	 */
	private void initRefreash(){
		m_ListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		m_ListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and notifying first empties the visible list at once, because the page
				// 1 reply appends instead of replacing.
				liveList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page=1;
				isPullUp = false;
				getLiveListData(page, imitateId);// 直播列表
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				// page is not changed here. The response stores pageNo once it succeeds, so a
				// failed pull-up retries the same page.
				getLiveListData(page + 1, imitateId);// 直播列表
			}
		});
	}
	
	private void getLiveListData(final int pageNo,final int imitateId){
		Map<String, String> params = new HashMap<>();
		params.put("pageNo", pageNo+"");
		params.put("pageSize", "10");
		params.put("imitateId", imitateId + "");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "record/list", params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String reqObj, Object obj) {
				Gson gson = new  Gson();
				RecordEntetyInfo infoRecommend = gson.fromJson(reqObj, RecordEntetyInfo.class);
				List<RecordEntetyInfo.ResultEntity> result = infoRecommend.getResult();
				int errorStart = infoRecommend.getErrorState();
				if(errorStart==220000){
					//请求成功
					page = pageNo;
					if(result!=null){
						liveList.addAll(infoRecommend.getResult());
						mLiveHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
					}
					//完成刷新
					m_ListView.onRefreshComplete();
					// Only a pull-up that gets an empty page shows the no-more-data toast.
					// isPullUp is reset so that later loads count as pull-up only when the
					// listener sets it again.
					if ((result == null || result.size() < 1) && isPullUp) {
						isPullUp = false;
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					m_ListView.onRefreshComplete();
					Message message = mLiveHandler.obtainMessage();
					message.what = POST_ERROR;
					// The handler compares this Integer error state as text.
					message.obj = errorStart;
					mLiveHandler.sendMessage(message);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error, Object taskObj) {
				//完成刷新
				m_ListView.onRefreshComplete();
				Message message = mLiveHandler.obtainMessage();
				message.what = POST_ERROR;
				message.obj = error.getMessage();
				mLiveHandler.sendMessage(message);
			}
		}, null));
	}
	
	/**
	 * Uses the same message codes as CommentListFragment, and is also given to the adapter when
	 * the adapter is created.
	 */
	Handler mLiveHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HISTORY_DATA_OK://数据请求成功
				//更新布局
				if(adapter == null){			
					adapter = new RecordListAdapter(getActivity(), liveList, imitateId, mLiveHandler);
					m_ListView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;
				
			case POST_ERROR://数据请求失败。
				String errorState = msg.obj+"";
				// 221006 starts userLogin, and a successful login reloads from page 1.
				if("221006".equals(errorState)){
					//用户没有登录
					userLogin();
				}else {
					try{
					Toast.makeText(getActivity(), "连接服务器异常"+errorState+"!!", Toast.LENGTH_SHORT).show();
					}catch(Exception e){}
				}
				break;

			case USER_NO_LOGIN://登录成功
				// Loads append, so the rows and paging are cleared before page 1 is reloaded.
				liveList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				isPullUp = false;
				getLiveListData(1,imitateId);
			break;

			case MSG_REUQEST_ERROR:
				try{
				Toast.makeText(getActivity(), msg.obj+"", Toast.LENGTH_SHORT).show();
				}catch(Exception e){}
				break;

			case CLICK_LOOK_CLASS_OK:
				int pos = msg.arg1;
				// arg1 must be a valid index into liveList, and the adapter must already exist.
				liveList.get(pos).setLookCount(liveList.get(pos).getLookCount()+1);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * Actions matched by mLoadDataReceiver; the record id comes in the int extra "id".
	 */
	public static final String RECORD_LIST_COMMENT = "record.list.comment.notifyDataSetChanged";
	public static final String RECORD_LIST_SHARE = "record.list.share.notifyDataSetChanged";
	//新增评论或者分享数量更新。
	public BroadcastReceiver mLoadDataReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// 评论
			if (RECORD_LIST_COMMENT.equals(intent.getAction())) {
				// Every row whose id matches gets 1 added. A missing extra reads as 0, which
				// matches only a row whose id is 0.
				int id = intent.getIntExtra("id", 0);
				for (int i = 0; i < liveList.size(); i++) {
					if (id == liveList.get(i).getId()) {
						liveList.get(i).setCommentCount(liveList.get(i).getCommentCount() + 1);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}
			// 分享
			if (RECORD_LIST_SHARE.equals(intent.getAction())) {
				int id = intent.getIntExtra("id", 0);
				for (int i = 0; i < liveList.size(); i++) {
					if (id == liveList.get(i).getId()) {
						liveList.get(i).setShareCount(liveList.get(i).getShareCount() + 1);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	};
	
	
	/**
	 * Same login flow as CommentListFragment, with the outcome reported through mLiveHandler.
	 */
	private void userLogin() {
		LoginTask task = new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
			}
	
			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				if (result == 2)
					msg.obj = "网络超时";
				else
					msg.obj = "用户名或者密码错误";
				mLiveHandler.sendMessage(msg);
			}
		}, getActivity());
		task.execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated.
		getActivity().unregisterReceiver(mLoadDataReceiver);
	}

}
