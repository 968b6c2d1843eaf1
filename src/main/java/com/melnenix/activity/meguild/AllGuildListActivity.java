/*
 * Shows a paged, searchable list of guilds loaded from the server's guild/guildList endpoint, with
 * buttons to go back or open guild creation. Pull-down, pull-up and the search box each set the
 * shared page, isPullUp, isSearch and searchContent fields before calling getListData. Its Volley
 * callbacks append results to userData and post messages to the handler, which builds the adapter
 * on the first success and refreshes it afterwards. A server error code of 221006 makes the
 * handler call userLogin, and a successful login re-requests page 1.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.melnenix.activity.meguild.entity.GuildListInfo;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllGuildListActivity extends Activity implements View.OnClickListener{
	private EditText searchText;
	private AllGuildListAdapter adapter;
	/**
	 * Backing list shared with the adapter: the adapter wraps this same instance, so new pages are
	 * appended here and the adapter only needs notifyDataSetChanged.
	 */
	private List<GuildListInfo.ResultEntity> userData;
	private PullToRefreshListView mLvList;
	private ListView chatListView;
	/**
	 * 1-based page number sent as pageNo; a pull-up increments it before its request, and a failed
	 * pull-up decrements it back.
	 */
	private int page = 1;
	/**
	 * True only while a pull-up request is outstanding; the response handlers read it to roll back
	 * page and to show the no-more-data toast.
	 */
	private boolean isPullUp = false;
	/**
	 * While isSearch is true, pull-up keeps paging with searchContent; a pull-down resets it so
	 * paging returns to the unfiltered list.
	 */
	private boolean isSearch = false;
	private String searchContent = "";
	private int pageSize = 10;
	private InputMethodManager imm;
	/**
	 * Handler message codes; USER_NO_LOGIN is posted after a successful login and makes the
	 * handler reload page 1.
	 */
	public static final int USER_NO_LOGIN = 0x1006;
	public static final int MSG_REUQEST_ERROR = 0x1007;
	//是否申请了公会，0：公会等待审核，1：已是公会成员，-1：未加入过公会
	private String myApplyType;
	//我的公会号
	private String myGuildId;
	public AllGuildListActivity() {
		userData = new ArrayList<GuildListInfo.ResultEntity>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be null; every comparison against them is written as
		// constant.equals(value), so null just matches no case.
		myApplyType = getIntent().getStringExtra("myApplyType");
		myGuildId = getIntent().getStringExtra("myGuildId");
		setContentView(R.layout.activity_all_guild_list);
		initView();
		initRefreash();
		// The list view gets its adapter only when this first response arrives, in the handler.
		getListData(1, "");
	}
	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.iv_all_guild_list_back);
		TextView tvtitle = (TextView) findViewById(R.id.tv_all_guild_list_title_actionbar);
		ImageView tvAddGuild = (ImageView) findViewById(R.id.iv_all_guild_list_create);
		tvtitle.setText("公会列表");

		back.setOnClickListener(this);
		tvAddGuild.setOnClickListener(this);
		View viewHead = LayoutInflater.from(this).inflate(R.layout.head_all_guild_list_ac, null);
		mLvList = (PullToRefreshListView) findViewById(R.id.pl_all_guild_list);
		chatListView = mLvList.getRefreshableView();
		chatListView.addHeaderView(viewHead);
		chatListView.setDivider(null);
		chatListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		searchText = (EditText) findViewById(R.id.et_search_guild);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0); // 强制隐藏键盘
				// The keyboard is hidden on every editor action, before the action type is
				// checked. The search runs on the key-down event, or when no key event is attached.
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						String content = v.getText().toString();
						// Blank input, as judged by StringUtils.isNullCenter, only shows a toast
						// and leaves the current list and paging state unchanged.
						if (StringUtils.isNullCenter(content)){
							Toast.makeText(AllGuildListActivity.this, "请输入公会名", Toast.LENGTH_SHORT).show();
						} else {
							// Clearing before the request keeps search results from being appended
							// to rows from the earlier listing.
							userData.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							page = 1;
							isPullUp = false;
							isSearch = true;
							searchContent = content;
							getListData(1, content);
						}
					}
				}
				// Returning false leaves the event unconsumed, so the default editor handling also
				// runs.
				return false;
			}
		});
	}

	private void initRefreash() {
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		mLvList.setMode(PullToRefreshBase.Mode.BOTH);
		mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				userData.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				isPullUp = false;
				isSearch = false;
				getListData(page, "");
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				// Example: with pages 1 and 2 loaded, a pull-up requests page 3 using the search
				// text if a search is active; if that request fails, page goes back to 2.
				page++;
				getListData(page, isSearch ? searchContent : "");
			}
		});
	}
	
	/**
	 * Runs LoginTask and reports only through the handler: success posts USER_NO_LOGIN, which
	 * reloads page 1, and failure posts MSG_REUQEST_ERROR with a text for a toast.
	 */
	private void userLogin(){
		new LoginTask(new LoginTask.LoginTaskListener() {
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				handler.sendEmptyMessage(USER_NO_LOGIN);
			}
			
			@Override
			public void onFaliure(int resonCode) {
				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				// 2: network timeout
				if (resonCode == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				handler.sendMessage(msg);
			}
		}, this).execute();
	}

	/**
	 * The page parameter shadows the field, so the caller picks the page while the field tracks
	 * paging state; unfiltered callers pass an empty guildName.
	 */
	private void getListData(int page, String guildName){
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", page+"");
		params.put("pageSize", pageSize + "");
		params.put("guildName", guildName+"");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "guild/guildList", params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String reqObj, Object tag) {
				Gson gson = new Gson();
				GuildListInfo listInfo = gson.fromJson(reqObj, GuildListInfo.class);
				// 220000 is the only errorState treated as success. Any other value posts
				// POST_ERROR with the errorState as obj.
				if(listInfo.getErrorState() == 220000){
					List<GuildListInfo.ResultEntity> result = listInfo.getResult();
					// A null result leaves userData untouched; because a new search clears the
					// list first, a search with no matches leaves it empty and triggers the
					// not-found toast below.
					if (result != null) {
						userData.addAll(result);
						handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
					}
					if (userData.size()<1){
						Toast.makeText(AllGuildListActivity.this,"没有该公会",Toast.LENGTH_SHORT).show();
					}
					// Stops the refresh indicator for pull-down and pull-up alike.
					mLvList.onRefreshComplete();
					if (isPullUp) {
						isPullUp = false;
						if (result == null || result.isEmpty()) {
							Toast.makeText(AllGuildListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
					handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);

				}else{
					// Undoing the page++ lets the next pull-up retry the same page.
					if (isPullUp) {
						isPullUp = false;
						AllGuildListActivity.this.page--;
					}
					Message msg = handler.obtainMessage();
					msg.what = POST_ERROR;
					// errorState is passed as obj and turned into a string in the handler for the
					// 221006 comparison.
					msg.obj = listInfo.getErrorState();
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object tag) {
				mLvList.onRefreshComplete();
				if (isPullUp) {
					isPullUp = false;
					AllGuildListActivity.this.page--;
				}
				Message msg = handler.obtainMessage();
				msg.what = POST_ERROR;
				// The message, possibly null, is concatenated into the toast text in the handler.
				msg.obj = error.getMessage();
				handler.sendMessage(msg);
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}
	
	private static final int MSG_GET_COMMENT_SUCCESS = 1;
	private static final int POST_ERROR = 2;

	/**
	 * Created as a field of the activity, this handler runs its messages on the UI thread, so all
	 * adapter updates and toasts from the network callbacks go through it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_COMMENT_SUCCESS:
					// Later successes find the adapter already wrapping userData and only need
					// notifyDataSetChanged.
					if(adapter == null){
						adapter = new AllGuildListAdapter(AllGuildListActivity.this,userData,myApplyType,myGuildId);
						mLvList.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					break;
				case USER_NO_LOGIN:
					getListData(1, "");
					break;
				case MSG_REUQEST_ERROR:
					Toast.makeText(AllGuildListActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case POST_ERROR:
					String error = msg.obj+"";
					// 221006 is the one code that triggers a re-login instead of a toast; after
					// login the retry fetches page 1 unfiltered.
					if ("221006".equals(error)) {
						userLogin();
					} else {
						Toast.makeText(AllGuildListActivity.this, "连接服务器异常"+error+"!!", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_all_guild_list_back:
			finish();
			break;
		case R.id.iv_all_guild_list_create:
			// Only apply type "1" gets this toast; any other value, including null, opens
			// CreateGuildActivity.
			if ("1".equals(myApplyType)) {
				Toast.makeText(this, "您已经是公会成员", Toast.LENGTH_SHORT).show();
				break;
			}
			intent = new Intent(AllGuildListActivity.this,CreateGuildActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
