/*
 * Shows the paged comment list for the item given by the imitateId argument and lets the user post
 * a new comment. onViewCreated wires the send button and the pull-to-refresh list, then loads page
 * 1. Pull-down resets page to 1, and pull-up increments page before calling getAllComment. The
 * network callbacks update m_Data and page, then post messages to mHandler, which builds or
 * refreshes the adapter, shows errors or starts a login. A successful post or login clears the
 * paging state and reloads page 1. The refresh listener, both request callbacks and the handler
 * all share the page and isPullUp fields.
 */
package com.melnenix.activity.ycx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.CommentListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own click listener, so onClick receives the send button's clicks.
 */
public class CommentListFragment extends Fragment implements View.OnClickListener{

	private PullToRefreshListView m_ListView;
	private CommentListAdapter adapter;
	/**
	 * Item id read from the fragment arguments, defaulting to 1, and sent as imitateId with every
	 * list and post request.
	 */
	private int imitateId;
	private Button m_BtnSend;//发评论
	private EditText m_EtComment;
	private InputMethodManager mInputMethodManager;
	/**评论Item的内容**/
	private List<CommentAllInfo.ResultEntity> m_Data = new ArrayList<CommentAllInfo.ResultEntity>();
	/**
	 * Last requested page, counted from 1. Pull-up advances it before the request, and the failure
	 * and empty-result paths roll it back to pageNo-1 so that the same page is asked for again.
	 */
	private int page = 1;
	/**
	 * Only while this is true does an empty successful page show the no-more-data toast.
	 */
	private boolean isPullUp = false;//是否是上拉加载更多
	/**
	 * Message codes handled by mHandler. userLogin sends USER_NO_LOGIN when login succeeds and
	 * MSG_REUQEST_ERROR when it fails.
	 */
	private static final int GET_HISTORY_DATA_OK = 4104;
	private static final int POST_ERROR = 2001;
	public static final int USER_NO_LOGIN = 4102;
	public static final int MSG_REUQEST_ERROR=4103;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached so the soft keyboard can be hidden after a comment is sent.
		mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Shares the challenge list layout with RecordListFragment, which hides the comment bar
		// that this fragment shows.
		return inflater.inflate(R.layout.fragment_challenge_list, null);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments Bundle.
		imitateId = getArguments().getInt("imitateId", 1);
		m_ListView = (PullToRefreshListView) view.findViewById(R.id.pl_challenge_list);
		View m_ViewComment = view.findViewById(R.id.product_comment);
		m_ViewComment.setVisibility(View.VISIBLE);
		m_EtComment = (EditText)m_ViewComment.findViewById(R.id.et_comment);
		m_BtnSend = (Button)m_ViewComment.findViewById(R.id.btn_send_comment);
		m_BtnSend.setOnClickListener(this);
		initRefreash();
		// Initial load of page 1. The rows appear once mHandler receives GET_HISTORY_DATA_OK.
		getAllComment(imitateId,1,page,-1,-1);
	}

	/***
	 * 刷新
	 */
	private void initRefreash(){
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		m_ListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		m_ListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reply to page 1 replaces the list instead of appending to it.
				page=1;
				isPullUp = false;
				getAllComment(imitateId,1,page,-1,-1);// 下拉刷新
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				// Advanced before the request. For example, page goes from 2 to 3; if page 3 fails
				// or comes back empty, getAllComment sets page back to 2, so the next pull-up asks
				// for 3 again.
				page++;
				getAllComment(imitateId,1,page,-1,-1);// 上拉刷新；
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_comment://发布评论
			// Concatenating with "" turns the Editable into a String.
			String m_Content = m_EtComment.getText()+"";
			// Text that isNullCenter rejects is posted; anything else puts an error on the input
			// field instead.
			if(!StringUtils.isNullCenter(m_Content)){
			replyToComment(imitateId, m_Content, 1, -1, -1, -1, -1);
			//发布之后，隐藏输入法
			if(mInputMethodManager.isActive()){
				mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			}else{
				m_EtComment.setError("请输入评论内容");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 评论
	 */
	private void replyToComment(final int imitateIds,final String content,final int type,final int parent,final int parentUser,final int group,final int liveUser){
		// Builds the POST form for comment/liveComment; only content, type and imitateId go into
		// it.
		Map<String, String> params = new HashMap<>();
		params.put("content", content+"");
		params.put("type", type+"");
		params.put("imitateId", imitateIds+"");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "comment/liveComment", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(reqObj);
					int errorStart = jsonObject.optInt("errorState");
					// Same success value that getAllComment checks for.
					if(errorStart==220000){
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
						}
						m_EtComment.setText("");
						m_EtComment.setHint("说说你的看法");
						// Clearing m_Data and resetting the paging before the reload makes the new
						// comment show in a fresh page 1 instead of after the pages already
						// loaded.
						m_Data.clear();
						page=1;
						isPullUp=false;
						getAllComment(imitateId,1,1,-1,-1);
					}else {
						Message message = mHandler.obtainMessage();
						message.what = POST_ERROR;
						// The Integer error state goes to the handler, which turns it into text
						// and compares it with the not-logged-in code.
						message.obj = errorStart;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
				}
			}
			@Override
			public void onErrorResponse(VolleyError error, Object taskObj) {
				Message message = mHandler.obtainMessage();
				message.what = POST_ERROR;
				// If getMessage() returns null, the handler's string concatenation shows it as
				// "null".
				message.obj = error.getMessage();
				mHandler.sendMessage(message);
			}
		}, null));
	}

	/**
	 * 获得评论
	 */
	private void getAllComment(final int imitateIds,final int type,final int pageNo,final int group,final int liveUser){
		// Requests 10 comments per page. A reply for pageNo 1 replaces m_Data, and later pages are
		// appended.
		Map<String, String> params = new HashMap<>();
		params.put("type", type+"");
		params.put("imitateId", imitateIds+"");
		params.put("pageNo", pageNo+"");
		params.put("pageSize", "10");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "comment/getLiveComment", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {
				Gson gson = new  Gson();
				CommentAllInfo commentAllInfo = null;
				try {
					// A parse failure is swallowed, so a malformed body takes the null branch
					// below.
					commentAllInfo = gson.fromJson(reqObj, CommentAllInfo.class);
				} catch (JsonSyntaxException e) {
				}
				if(commentAllInfo==null){
					m_ListView.onRefreshComplete();
					// Rolls back a pull-up so the same page is retried; page 1 is never stepped
					// below 1. For example, if pageNo 3 fails, page becomes 2.
					if(pageNo>1){
						page=pageNo-1;
					}
					Message message = mHandler.obtainMessage();
					message.what = POST_ERROR;
					// An empty obj makes the handler show the generic connection-error toast
					// without a code.
					message.obj = "";
					mHandler.sendMessage(message);
					return;
				}
				int errorStart = commentAllInfo.getErrorState();
				if(errorStart==220000){
					//请求成功。
					List<CommentAllInfo.ResultEntity> resultEntities = commentAllInfo.getResult();
					// A null result list leaves m_Data untouched and sends no update message.
					if(resultEntities!=null){
						if(pageNo==1){
							m_Data.clear();
						}
						m_Data.addAll(resultEntities);
						// The adapter is created or refreshed in mHandler, not in this callback.
						mHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
					}
					m_ListView.onRefreshComplete();
					// An empty page on pull-up ends the pull-up state, steps page back and tells
					// the user there is no more data. An empty pull-down shows no toast.
					if ((resultEntities == null || resultEntities.size() < 1) && isPullUp) {
	                    isPullUp = false;
	                    if(pageNo>1){
	                        page=pageNo-1;
	                    }
	                    if(getActivity()!=null){
	                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
	                    }
	                }
				}else {
					m_ListView.onRefreshComplete();
					if(pageNo>1){
						page=pageNo-1;
					}
					Message message = mHandler.obtainMessage();
					message.what = POST_ERROR;
					message.obj = errorStart;
					mHandler.sendMessage(message);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error, Object taskObj) {
				m_ListView.onRefreshComplete();
				if(pageNo>1){
					page=pageNo-1;
				}
				Message message = mHandler.obtainMessage();
				message.what = POST_ERROR;
				message.obj = error.getMessage();
				mHandler.sendMessage(message);
			}
		}, null));
	}

	/**
	 * All list and toast updates pass through this handler. Its no-argument constructor binds it
	 * to the looper of the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HISTORY_DATA_OK://数据请求成功
				//更新布局
				if(adapter==null){
					// Created on the first successful load. Afterwards only notifyDataSetChanged
					// is called, so changes to m_Data must reach the adapter through the list
					// passed here.
					adapter = new CommentListAdapter(getActivity(), m_Data, 1);
					m_ListView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;
			case POST_ERROR://数据请求失败。
				// msg.obj may be an Integer error state or a String, and concatenation lets both
				// be compared as text.
				String errorState = msg.obj+"";
				// 221006 starts a login, and a successful login reloads the list.
				if("221006".equals(errorState)){
					//用户没有登录
					userLogin();
				}else {
					try{
					// Swallows the failure of showing a toast once getActivity() has become null.
					Toast.makeText(getActivity(), "连接服务器异常"+errorState+"!!", Toast.LENGTH_SHORT).show();
					}catch(Exception e){}
				}
				break;

			case USER_NO_LOGIN://登录成功
				// After a successful login, reloads from page 1. getAllComment's pageNo==1 branch
				// clears m_Data.
				page=1;
				isPullUp=false;
				getAllComment(imitateId,1,1,-1,-1);
			break;
			case MSG_REUQEST_ERROR://登录失败
				if(getActivity()!=null){
					Toast.makeText(getActivity(), msg.obj+"", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Runs LoginTask with the activity; its listener reports the outcome to mHandler instead of
	 * touching views.
	 */
	private void userLogin() {
		LoginTask task = new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				mHandler.sendEmptyMessage(USER_NO_LOGIN);
			}

			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				// Result 2 is shown as a network timeout; any other failure code is shown as a
				// wrong username or password.
				if (result == 2)
					msg.obj = "网络超时";
				else
					msg.obj = "用户名或者密码错误";
				mHandler.sendMessage(msg);
			}
		}, getActivity());
		task.execute();
	}
}
