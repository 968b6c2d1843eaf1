/*
 * Shows a guild's pending join applications in a list that can be pulled down to reload and pulled
 * up to load more. onCreate reads the guildId extra and asks getListData for page 1. A pull-down
 * asks for page 1 again and a pull-up asks for the next page. Each reply merges its rows into
 * entities and posts a Handler message, which creates the adapter over that same list once and
 * afterwards only notifies it. A POST_ERROR whose text is 221006 starts a LoginTask, and a
 * successful login reloads page 1 through the USER_NO_LOGIN message.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.meguild.entity.GuildApplyInfo;
import com.melnenix.activity.meguild.entity.MyGuildUserInfo;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请列表
 */
public class GuildApplyNotifyActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 获取消息成功
	 */
	private static final int MSG_GET_COMMENT_SUCCESS = 1;
	private static final int POST_ERROR = 2;

	/**
	 * Created on the first success message and bound to entities, so later changes to that list
	 * show after notifyDataSetChanged.
	 */
	private GuildApplyNotifyAdapter adapter;
	private PullToRefreshListView mLvList;

	/**
	 * The last page asked for; raised before a pull-up request and lowered again when that page
	 * yields nothing or fails.
	 */
	private int page = 1;
	private String guildId;
	/**
	 * Set by a pull-up and cleared by a pull-down or by the next status-1 reply. While it is set,
	 * a reply that adds no rows shows a "no more data" toast.
	 */
	private boolean isPullUp = false;

	private List<String> userData = new ArrayList<String>();

	// 验证返回
	public static final int USER_NO_LOGIN = 4102;
	public static final int MSG_REUQEST_ERROR = 4103;
	/**
	 * Rows asked for per request, sent as the pageSize parameter.
	 */
	private int pageSize = 10;
	/**
	 * Rows shown in the list; the adapter holds this same list, it is cleared when page 1 arrives
	 * and appended to for later pages.
	 */
	private List<MyGuildUserInfo.ResultEntity.UserListEntity> entities = new ArrayList<MyGuildUserInfo.ResultEntity.UserListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guildId = getIntent().getStringExtra("guildId");
		setContentView(R.layout.activity_guild_apply_notify);
		initView();
		initRefreash();
		getListData(1, guildId);
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("申请列表");
		mLvList = (PullToRefreshListView) findViewById(R.id.pl_guild_apply_notify_list);

		ivBack.setOnClickListener(this);

	}

	private void initRefreash() {
		// BOTH turns on both gestures, which the listener below maps to reload page 1 and load
		// next page.
		mLvList.setMode(PullToRefreshBase.Mode.BOTH);
		mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					userData.clear();
					page = 1;
					isPullUp = false;
					getListData(1, guildId);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The page number is raised before the request; the reply lowers it again if
					// that page adds nothing.
					isPullUp = true;
					page++;
					getListData(page, guildId);

			}
		});
	}
	private void userLogin() {
		// On success the reload is posted to the handler instead of being called here;
		// USER_NO_LOGIN only means reload page 1 in handleMessage.
		LoginTask task = new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo data) {
				//验证成功重新调用数据
                handler.sendEmptyMessage(USER_NO_LOGIN);
			}
			@Override
			public void onFaliure(int errorCode) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				if (errorCode == 2) { // 链接
					msg.obj ="网络超时";
				} else {
					msg.obj ="用户名或者密码错误";
				}
				handler.sendMessage(msg);
			}
		}, this);
		task.execute();
	}
	/**
	 * 获取申请列表
	 * 
	 * @param pageNo
	 * @param guildId
	 */
	private void getListData(final int pageNo, String guildId) {
		// Every value goes as a string, e.g. a second pull-up sends pageNo 3 with pageSize 10.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize+"");
		params.put("guildId", guildId+"");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "guild/applyGuildUserList", params,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String reqObj, Object obj) {
						Gson gson = new Gson();
						GuildApplyInfo applyInfo = gson.fromJson(reqObj, GuildApplyInfo.class);
						int status = applyInfo.getStatus();
						if (status == 1) {
							// Stays false unless errorState is 220000 and the result holds at
							// least one row; it drives both the page rollback and the no more data
							// toast.
							boolean hasRows = false;
							int errorState = applyInfo.getErrorState();
							if (errorState == 220000) {
								List<MyGuildUserInfo.ResultEntity.UserListEntity> result = applyInfo.getResult();
								// 重新加载第一页时替换旧数据
								if (pageNo == 1) {
									entities.clear();
								}
								if (result != null) {
									entities.addAll(result);
									hasRows = !result.isEmpty();
								}
							}
							// Rolls back only when this reply is for the page still current. A
							// pull-up sets page to 3, an empty page 3 sets it back to 2, and the
							// next pull-up asks for 3 again. After a pull-down page is 1, so a
							// late reply for page 3 leaves it alone.
							if (!hasRows && pageNo > 1 && page == pageNo) {
								page--;
							}
							// Ends the refresh indicator for either pull direction before the UI
							// update is posted.
							mLvList.onRefreshComplete();
							if (isPullUp) {
								isPullUp = false;
								if (!hasRows) {
									Toast.makeText(GuildApplyNotifyActivity.this, "没有更多数据",
											Toast.LENGTH_SHORT).show();
								}
							}
							// Sent for every status 1 reply, even one with no rows, so the adapter
							// exists after the first load.
							handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
						}else{
							mLvList.onRefreshComplete();
							// Same rollback as on an empty page, so a failed page can be asked for
							// again by the next pull-up.
							if (pageNo > 1 && page == pageNo) {
								page--;
							}
							Message message = handler.obtainMessage();
							message.what = POST_ERROR;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						mLvList.onRefreshComplete();
						if (pageNo > 1 && page == pageNo) {
							page--;
						}
						Message message = handler.obtainMessage();
						message.what = POST_ERROR;
						// The Volley error message becomes the text that handleMessage compares
						// with 221006.
						message.obj = error.getMessage();
						handler.sendMessage(message);
					}
				}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * Bound to the thread that creates the activity; the request callbacks update the list and
	 * adapter only through these messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case USER_NO_LOGIN:
                    getListData(1,guildId);
                    break;
				case MSG_REUQEST_ERROR:
					Toast.makeText(GuildApplyNotifyActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
					break;
				case MSG_GET_COMMENT_SUCCESS:
					if (adapter == null) {
						adapter = new GuildApplyNotifyAdapter(GuildApplyNotifyActivity.this, entities);
						mLvList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				case POST_ERROR:
					String errorPost = msg.obj + "";
					// Only this exact error text starts a fresh login; any other text is shown in
					// a toast.
					if ("221006".equals(errorPost)) {
						userLogin();
					}else{
						Toast.makeText(GuildApplyNotifyActivity.this, "连接服务器异常" + errorPost + "!!", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
