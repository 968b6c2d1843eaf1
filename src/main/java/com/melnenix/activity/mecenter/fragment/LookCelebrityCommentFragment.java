/*
 * Shows a paged, pull-to-refresh list of comments for the item whose id arrives in the
 * "arg.ImitateId" argument. Pull-down and a COMMENT_OK broadcast both clear the list and reload
 * page 1, while pull-up fetches the next page of 10 and appends it. Network callbacks update the
 * shared fields m_Data, mPageNum and isPullUp, then post messages to mHandler. mHandler builds or
 * refreshes the adapter and shows toasts; for server state 221006 it runs a login and reloads page
 * 1 once the login succeeds. getAllComment needs m_ListView to be set first, because its callbacks
 * call onRefreshComplete on it.
 */
package com.melnenix.activity.mecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melnenix.activity.ycx.fragment.adapter.CommentListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookCelebrityCommentFragment extends BaseFragment {
	public static final String TAG = "ListViewFragment";
	/**
	 * Id of the item whose comments are listed, read from the arguments in onCreate and sent as
	 * the imitateId parameter.
	 */
	private int imitateIds;
	private CommentListAdapter commentAdapter;
	public static final String COMMENT_OK = "look.video.comment.ok";
	public static final int POST_ERROR = 2001;
	public static final int MSG_REUQEST_ERROR = 4103;
	public static final int USER_NO_LOGIN = 4102;
	private static final int PAY_MOENY_OK_STARE_VIDEO = 4105;
	/**
	 * 4099 + 5 is 4104, which keeps it distinct from the other codes that mHandler switches on.
	 */
	private static final int GET_HISTORY_DATA_OK = 4099 + 5;
	private PullToRefreshListView m_ListView;

	/**
	 * True while a pull-up request is outstanding; callbacks use it to decide whether to roll
	 * mPageNum back after an empty or failed result.
	 */
	private boolean isPullUp = false;
	/**
	 * Backing list handed to the adapter; it is only appended to or cleared, and the adapter is
	 * notified after each change.
	 */
	private List<CommentAllInfo.ResultEntity> m_Data = new ArrayList<CommentAllInfo.ResultEntity>();
	/**
	 * 1-based number of the page most recently requested.
	 */
	private int mPageNum = 1;
	public BroadcastReceiver mCommentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A COMMENT_OK broadcast resets to page 1 the same way pull-down does, so the list is
			// reloaded from the start.
			if (COMMENT_OK.equals(intent.getAction())) {
				m_Data.clear();
				// The adapter exists only after the first successful load, hence the null check.
				if (commentAdapter != null)
					commentAdapter.notifyDataSetChanged();
				mPageNum = 1;

				isPullUp = false;
				getAllComment(imitateIds, 1);
			}
		}
	};

	public static LookCelebrityCommentFragment newInstance(int color, int ids) {
		final Bundle args = new Bundle();
		args.putInt("arg.Color", color);
		args.putInt("arg.ImitateId", ids);
		final LookCelebrityCommentFragment f = new LookCelebrityCommentFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; without them getArguments() returns null
		// here.
		imitateIds = getArguments().getInt("arg.ImitateId");
		IntentFilter filter = new IntentFilter();
		filter.addAction(COMMENT_OK);
		// Registered on the activity and paired with the unregister call in onDestroy.
		getActivity().registerReceiver(mCommentReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mCommentReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_look_celebrity_comment,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		m_ListView = (PullToRefreshListView) view
				.findViewById(R.id.pl_ac_celeimidet);
		// The refresh listener is installed before the first load is started.
		reFrelsh();
		getAllComment(imitateIds, 1);
	}

	private void reFrelsh() {
		m_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		m_ListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						m_Data.clear();
						if (commentAdapter != null)
							commentAdapter.notifyDataSetChanged();
						mPageNum = 1;

						isPullUp = false;
						getAllComment(imitateIds, mPageNum);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number is advanced before the request; the callbacks decrement
						// it again if the page turns out empty or the request fails.
						isPullUp = true;
						mPageNum++;
						getAllComment(imitateIds, mPageNum);
					}
				});
	}

	/**
	 * 请求评论列表
	 */
	private void getAllComment(int vID, int pageNo) {
		Map<String, String> params = new HashMap<String, String>();
		
		// The same type value 7 is passed to CommentListAdapter when it is created.
		params.put("type", "7");
		params.put("imitateId", String.valueOf(vID));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL+"comment/getLiveComment",
				params, new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String reqObj, Object obj) {
						Gson g = new Gson();
						CommentAllInfo cai = g.fromJson(reqObj,
								CommentAllInfo.class);
						final int state = cai.getErrorState();
						// 220000 is the success state; any other state is posted as POST_ERROR
						// with the int state as the message object.
						if (state == 220000) {
							List<CommentAllInfo.ResultEntity> mlist = cai.getResult();
							if (mlist != null) {
								// Pages are appended in order, so page 2's rows follow page 1's 10
								// rows.
								m_Data.addAll(mlist);
								mHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
							}
							m_ListView.onRefreshComplete();
							// Example: a pull-up from page 2 sets mPageNum to 3; if page 3 is
							// empty it goes back to 2, so the next pull-up asks for page 3 again.
							if ((mlist == null || mlist.size() < 1) && isPullUp) {
								isPullUp = false;
								mPageNum--;
								if (getActivity() != null)
									Toast.makeText(getActivity(), "没有更多数据",
											Toast.LENGTH_SHORT).show();
							}
						} else {
							m_ListView.onRefreshComplete();
							if (isPullUp) {
								isPullUp = false;
								mPageNum--;
							}
							final Message msg = mHandler.obtainMessage();
							msg.what = POST_ERROR;
							msg.obj = state;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						m_ListView.onRefreshComplete();
						if (isPullUp) {
							isPullUp = false;
							mPageNum--;
						}
						final Message msg = mHandler.obtainMessage();
						msg.what = POST_ERROR;
						// The object here is the error's message string, unlike the int state sent
						// for a bad server state.
						msg.obj = error.getMessage();
						mHandler.sendMessage(msg);
					}
				}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * 直接调用登录
	 */
	private void userLogin() {
		// Runs LoginTask with no arguments; on success it posts USER_NO_LOGIN, which reloads page
		// 1, and on failure it posts a toast text that depends on the error code.
		new LoginTask(new LoginTask.LoginTaskListener() {

			@Override
			public void onSuccess(UserInfo uinfo) {
				mHandler.sendEmptyMessage(USER_NO_LOGIN);
			}

			@Override
			public void onFaliure(int error) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				// Error code 2 means a network timeout; every other code is reported as a wrong
				// user name or password.
				if (error == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				mHandler.sendMessage(msg);
			}

		}, getActivity()).execute(new String[0]);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Returns false until onViewCreated has found the list view.
		return m_ListView != null
				&& m_ListView.getRefreshableView().canScrollVertically(
						direction);
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment; adapter changes and toasts
	 * go through here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case POST_ERROR:
				// Concatenating with "" turns either the Integer state or the String message into
				// text, so it can be compared with "221006".
				final String str = "" + msg.obj;
				if ("221006".equals(str)) {
					userLogin();
				} else {
					Toast.makeText(getActivity(),"连接服务器异常" + str + "!!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case MSG_REUQEST_ERROR:
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case USER_NO_LOGIN:
				m_Data.clear();
				if (commentAdapter != null)
					commentAdapter.notifyDataSetChanged();
				isPullUp = false;
				mPageNum = 1;
				getAllComment(imitateIds,1);
				break;
			case GET_HISTORY_DATA_OK:
				// The adapter is created on the first data and wraps m_Data itself, so later loads
				// only need a notify.
				if (commentAdapter == null) {
					commentAdapter = new CommentListAdapter(getActivity(), m_Data, 7);
					m_ListView.setAdapter(commentAdapter);
				} else
					commentAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};
}
