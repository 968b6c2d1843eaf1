/*
 * Shows one comment with its replies and lets the user post a reply. onCreate reads a serialized
 * CommentAllInfo.ResultEntity from the intent, and its refId, id, userId and liveUserId feed every
 * request. The entity fills a list header, and replies are fetched from comment/getLiveComment 10
 * per page and appended to m_Data. Pulling down reloads page 1 and pulling up fetches the next
 * page. Network callbacks post to mHandler, which builds or refreshes the adapter, shows errors,
 * logs in again and reloads on error 221006, and retargets the reply when it receives
 * COMMENT_BACK_CLICK.
 */
package com.melnenix.activity.ycx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.LookMoreCommentListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.widget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页
 */
public class LookMoreCommentActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Shared with the adapter, which gets this same list, so every change here must be followed by
	 * notifyDataSetChanged. Pages are appended in arrival order, and the list is cleared before
	 * each page-1 reload.
	 */
	private List<CommentAllInfo.ResultEntity> m_Data = new ArrayList<CommentAllInfo.ResultEntity>();

	private TextView m_TvTitle,m_TvName,m_TvDetail;
	private CircularImage m_CiHead;
	private PullToRefreshListView m_Lv;
	private LookMoreCommentListAdapter adapter;
	private EditText m_EtComment;
	/**
	 * The last page requested: it is reset to 1 on reloads, incremented before a pull-up request
	 * and decremented again if that request fails.
	 */
	private int page = 1;
	private Button m_BtnSend;
	private boolean isPullUp = false; //上拉刷新 用于防止提示消息多次重复弹出
	private int imitateId;
	private int m_CommentType;//评论类型
	/**
	 * Reply target: it starts as the shown comment, is changed by COMMENT_BACK_CLICK, and is reset
	 * by a header click and after a successful post.
	 */
	private int m_Parent;//父评论id
	private int m_ParentUser;//评论人id
	private BaseWisdomImgLoad imgLoad;//图片加载器
	private CommentAllInfo.ResultEntity m_ResultEntity; //评论实体类
	private int m_LiveUserID = 0;//直播用户ID
	private boolean m_IsLive = false;//是否是直播评论
	/**
	 * Message codes for mHandler. USER_NO_LOGIN is also sent after a successful automatic login
	 * and triggers a reload.
	 */
	public static final int USER_NO_LOGIN = 4102;//用户重新登录
	private static final int GET_HISTORY_DATA_OK = 4104;
	public static final int MSG_REUQEST_ERROR = 4103;
	private static final int POST_ERROR = 2001;
	/**
	 * Public because mHandler is passed to the adapter. msg.arg1 must be a valid index into
	 * m_Data.
	 */
	public static final int COMMENT_BACK_CLICK = 4105;
	private InputMethodManager mInputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_CommentType = getIntent().getIntExtra("commentType", 0);
		Log.e("hellyshow", "LookMoreCommentActivity---CommentType===" + m_CommentType);
		// The resultEntity extra is required, because the following lines call methods on it
		// directly.
		m_ResultEntity = (CommentAllInfo.ResultEntity) getIntent().getSerializableExtra("resultEntity");
		try {
			imgLoad = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
		}
		imitateId = m_ResultEntity.getRefId();
		m_Parent = m_ResultEntity.getId();
		m_ParentUser = m_ResultEntity.getUserId();
		m_LiveUserID = m_ResultEntity.getLiveUserId();
		// Any positive live user id marks this as a live comment, which adds the liveUser
		// parameter to both requests.
		if (m_LiveUserID != 0 && m_LiveUserID >= 1) {
			m_IsLive = true;
		}else {
			m_IsLive = false;
		}
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_look_more_comment);
		mInputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		initView();
		getAllComment(imitateId, 1,m_CommentType);
		initData();
		initRefreash();
	}
	private void showInput() {
		// toggleSoftInput flips the keyboard's visibility, and the field is then focused so typed
		// text goes into it.
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		m_EtComment.setFocusable(true);
		m_EtComment.setFocusableInTouchMode(true);
		m_EtComment.requestFocus();
	}
	private void initData(){
		m_TvName.setText(m_ResultEntity.getNickName()+"");
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(m_ResultEntity.getOwnerImg()),m_CiHead);//用工具类加载图片
		m_TvDetail.setText(m_ResultEntity.getContent()+"");
}
	/**
	 * 初始化View
	 */
	private void initView() {
		ImageView m_IvBack = (ImageView) findViewById(R.id.iv_back);
		m_TvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		m_Lv = (PullToRefreshListView) findViewById(R.id.pl_look_more_comment);
		View m_ViewComment = findViewById(R.id.product_comment);
		m_ViewComment.setVisibility(View.VISIBLE);
		m_EtComment = (EditText) m_ViewComment.findViewById(R.id.et_comment);
		m_EtComment.setHint("回复");
		m_BtnSend = (Button) m_ViewComment
				.findViewById(R.id.btn_send_comment);
		m_BtnSend.setOnClickListener(this);
		//添加listview头视图,并完成初始化加载数据
		View m_ViewHead = LayoutInflater.from(this).inflate(R.layout.adapter_comment_list, null);
		ImageView iv_lookMoreComment = (ImageView) m_ViewHead.findViewById(R.id.iv_adapter_comment_list_look_more);
		iv_lookMoreComment.setVisibility(View.GONE);//隐藏更多回复标记
		m_TvName = (TextView) m_ViewHead.findViewById(R.id.tv_adapter_comment_list_name);
		m_TvDetail = (TextView) m_ViewHead.findViewById(R.id.tv_adapter_comment_list_comment);
		m_CiHead = (CircularImage) m_ViewHead.findViewById(R.id.ci_adapter_comment_list_head);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);    
		params.bottomMargin = 10;
		m_TvDetail.setLayoutParams(params);;
		// The header is added here, before mHandler first calls setAdapter, because older ListView
		// versions accept header views only before an adapter is set.
		m_Lv.getRefreshableView().addHeaderView(m_ViewHead);
		m_IvBack.setOnClickListener(this);
		m_ViewHead.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);     
				return imm.hideSoftInputFromWindow(LookMoreCommentActivity.this.getCurrentFocus().getWindowToken(), 0);
			}
		});
		// Tapping the header makes the next reply target the top-level comment again.
		m_ViewHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_EtComment.setText("");
				m_EtComment.setHint("回复");
				m_Parent = m_ResultEntity.getId();
				m_ParentUser = m_ResultEntity.getUserId();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	private void initRefreash() {
		// BOTH enables both gestures, and the two callbacks below handle them.
		m_Lv.setMode(PullToRefreshBase.Mode.BOTH);//both双向刷新,下拉刷新,上拉加载更多
		m_Lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
										@Override
										public void onPullDownToRefresh(
												PullToRefreshBase<ListView> refreshView) {
											// Clearing and notifying first keeps stale rows off
											// screen while page 1 reloads.
											m_Data.clear();
											if (adapter != null) {
												adapter.notifyDataSetChanged();
											}
											page = 1;
											isPullUp = false;
											getAllComment(imitateId, page,m_CommentType);

										}

										@Override
										public void onPullUpToRefresh(
												PullToRefreshBase<ListView> refreshView) {
											isPullUp = true;
											// The page is incremented before the request.
											// onErrorResponse rolls it back if the request fails.
											page++;
											getAllComment(imitateId, page,m_CommentType);
										}
									});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
		case R.id.btn_send_comment://提交评论
			// Concatenation turns the Editable into a String.
			String m_Content = "" + m_EtComment.getText();
			// The reply is sent only when StringUtils.isNullCenter returns false. Otherwise an
			// inline error is shown on the field.
			if (!StringUtils.isNullCenter(m_Content)) {
				// group is always the shown comment's id, while parent and parentUser may point to
				// a reply picked through COMMENT_BACK_CLICK.
				replyToComment(imitateId, m_Content, m_Parent,m_ParentUser,m_ResultEntity.getId(),m_CommentType);
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				m_EtComment.setError("请输入评论内容");
			}
			break;
		}
	}

	/**
	 * 回复评论并保存成功
	 */
	private void replyToComment(int imitateIds, String content, int parent,
			final int parentUser, final int group,int type) {
		// All values are sent as strings. liveUser is added only for live comments.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content + "");
		params.put("type", type + "");
		params.put("imitateId", imitateIds + "");
		params.put("parent", parent + "");
		params.put("parentUser", parentUser + "");
		params.put("group", group+"");
		if (m_IsLive) {
			params.put("liveUser", m_LiveUserID + "");
		}
		Log.e("hellyshow", "LookMoreCommentActivity---replyToComment--params===" + params.toString());
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+ "comment/liveComment", params,
				new APIRequestListener<String>(String.class) {

					@Override
					public void onResponse(String reqObj, Object obj) {
						try {
							JSONObject jsonobj = new JSONObject(reqObj);
							// optInt yields 0 when the key is missing, so a response without it is
							// handled as an error.
							int errorStat = jsonobj.optInt("errorState");
							// On success the input and reply target are reset and the list reloads
							// from page 1, so the new reply appears in its place.
							if (errorStat == 220000) {
								m_EtComment.setText("");
								m_EtComment.setHint("回复");
								m_Parent = m_ResultEntity.getId();
								m_ParentUser = m_ResultEntity.getUserId();
								m_Data.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								page=1;
								isPullUp = false;
								getAllComment(imitateId, page,m_CommentType);	
							} else {
								Message message = mHandler.obtainMessage();
								message.what = POST_ERROR;
								// An Integer is boxed here. The handler turns it into text before
								// comparing it with "221006".
								message.obj = errorStat;
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						Message message = mHandler.obtainMessage();
						message.what = POST_ERROR;
						message.obj = error.getMessage();
						mHandler.sendMessage(message);
					}
				}, null));
	}

	/**
	 * 获取拍身影所有评论
	 */
	private void getAllComment(int imitateIds, final int pageNo,int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("imitateId",imitateIds + "");
		// Replies are always grouped under the shown comment's id, whatever reply target is
		// selected.
		params.put("group", m_ResultEntity.getId()+"");
		if (m_IsLive) {
			params.put("liveUser", m_LiveUserID + "");
		}
		params.put("pageNo", pageNo + "");
		params.put("pageSize", "10");
		Log.e("hellyshow", "LookMoreCommentActivity---getAllComment--params===" + params.toString());
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+ "comment/getLiveComment", params,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String reqObj, Object obj) {
						Gson gson = new Gson();
						// The body is parsed straight into CommentAllInfo, and its errorState
						// decides the branch.
						CommentAllInfo commentAllInfo = gson.fromJson(reqObj,CommentAllInfo.class);
						Log.e("hellyshow", "LookMoreCommentActivity---getAllComment--reqObj===" + reqObj);
						int errorStat = commentAllInfo.getErrorState();
						if (errorStat == 220000) {
							List<CommentAllInfo.ResultEntity> datas = commentAllInfo.getResult();
							// A null result leaves the list untouched and sends no
							// GET_HISTORY_DATA_OK, so the title keeps its previous count.
							if (datas != null) {
								m_Data.addAll(datas);
								mHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
							}
							// The refresh indicator is stopped in every branch, including both
							// failure paths.
							m_Lv.onRefreshComplete();
							// The toast appears only for pull-ups. For example, if page 3 comes
							// back empty after a pull-up, the toast shows once and isPullUp is
							// cleared.
							if ((datas == null || datas.size() < 1) && isPullUp) { //只有当上拉时提示
								isPullUp = false;
								Toast.makeText(LookMoreCommentActivity.this,"没有更多数据", Toast.LENGTH_SHORT).show();
							}

						} else {
							m_Lv.onRefreshComplete();
							Message message = mHandler.obtainMessage();
							message.what = POST_ERROR;
							message.obj = errorStat;
							mHandler.sendMessage(message);
						}

					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						m_Lv.onRefreshComplete();
						// The rollback applies only if this response belongs to the latest request
						// and is past page 1. Example: page 2, pull up, page becomes 3 and fails,
						// so page returns to 2. A late failure for page 2 after page reached 3
						// leaves page at 3.
						if (pageNo > 1 && pageNo == page) {
							page--;
						}
						Message message = mHandler.obtainMessage();
						message.what = POST_ERROR;
						message.obj = error.getMessage();
						mHandler.sendMessage(message);
					}
				}, null));
	}
	/**
	 * 自动登陆
	 */
	private void userLogin() {
		// After a successful login, USER_NO_LOGIN is posted so the handler clears the list and
		// reloads page 1.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo user) {
				mHandler.sendEmptyMessage(USER_NO_LOGIN);
			}

			@Override
			public void onFaliure(int result_code) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				// Result code 2 is reported as a network timeout. Any other failure is reported as
				// a wrong user name or password.
				if (result_code == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				mHandler.sendMessage(msg);
			}
		}, this).execute();
	}
	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POST_ERROR:
				// obj may be an Integer error code or a String message. Concatenation handles
				// both, and a null becomes the text "null".
				String str = "" + msg.obj;
				if ("221006".equals(str)) {
					userLogin(); // 如果失败可能是因为没有登陆,自动登陆
				}else {
					try {
						Toast.makeText(LookMoreCommentActivity.this, "连接服务器异常" + str + "!!", Toast.LENGTH_SHORT).show();	
					} catch (Exception e) {
					} 
				}
				break;
			case GET_HISTORY_DATA_OK:
				// The adapter is created lazily on the first page of data and shares m_Data, so
				// later pages only need a notify.
				if (adapter == null) {
					adapter = new LookMoreCommentListAdapter(LookMoreCommentActivity.this, m_Data,mHandler);
					m_Lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// The count is the number of replies loaded so far, not a server total. For
				// example, two full pages give "20条回复".
				m_TvTitle.setText(m_Data.size() + "条回复");
				break;
			case USER_NO_LOGIN://自动登陆成功之后经行的再次请求
				m_Data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				isPullUp = false;
				getAllComment(imitateId, page,m_CommentType);
				break;
			case MSG_REUQEST_ERROR:
				Toast.makeText(LookMoreCommentActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case COMMENT_BACK_CLICK://点击评论
				int position = msg.arg1;
				// The position comes from msg.arg1 and is used directly as an index into m_Data.
				CommentAllInfo.ResultEntity resultEntity = m_Data.get(position);
				m_Parent = resultEntity.getId();
				m_ParentUser = resultEntity.getUserId();
				// The hint names the user being replied to, and showInput then brings up the
				// keyboard.
				m_EtComment.setHint("回复"+ resultEntity.getNickName());
				showInput();
				break;
			default:
				break;
			}
		}

	};

}
