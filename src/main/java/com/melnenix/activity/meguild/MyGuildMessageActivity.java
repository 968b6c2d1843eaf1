/*
 * Shows a paginated list of guild members, with a header that shows the president's name, member
 * count and guild name, and a notification row whose role depends on the "myGuildType" extra.
 * Member pages are posted for and appended to userListEntity, which MyGuildMessageAdapter reads
 * from directly. Pull-down restarts at page 1, pull-up asks for the next page, and a failed
 * pull-up rolls the page number back. Network callbacks report to the UI by sending message codes
 * to the handler. With type "1" each resume fetches the pending-application count and the row
 * opens GuildApplyNotifyActivity; with type "0" the row opens a coin turn-in confirmation.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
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

import org.json.JSONObject;

/**
 * 公会成员信息
 */
public class MyGuildMessageActivity extends Activity implements
		View.OnClickListener {
	
	private PullToRefreshListView mPLView;
	private ListView chatListView;
	private MyGuildMessageAdapter adapter;
	private RelativeLayout rlNotifyNum;
	private TextView mTvNotifyNum,tvChairName,tvPeopleNum,tvGuildName;
	private ImageView mIvNotifyBg,mIvBg;
	private TextView mTvChairOper;
	/**
	 * Holds the most recently shown turn-in dialog, so the cancel button and the success callback
	 * of setTurnInCoin can dismiss it.
	 */
	private AlertDialog mDialog;

	private static final int MSG_GET_COMMENT_SUCCESS = 1;
	private static final int POST_ERROR = 2;
	public static final int USER_NO_LOGIN = 4102;
	public static final int MSG_REUQEST_ERROR = 4103;
	private static final int GET_APPLY_COUNT = 3;
	private static final int GET_GUILD_MESSAGE = 4;
	
	/**
	 * Page number of the last list request; pull-up increments it before the request and a failed
	 * pull-up decrements it again, e.g. page 2 fails and the next pull-up asks for 2 again.
	 */
	private int page=1;
	/**
	 * Set only while a pull-up request is in flight; the response callbacks use it to decide
	 * whether to roll back page or show the no-more-data toast, then clear it.
	 */
	private boolean isPullUp = false;
	
	private String myGuildType;
	private String myGuildId;
	private int pageSize = 10;
	
	/**
	 * Replaced wholesale by each successful list response; the header texts are read from it only
	 * when GET_GUILD_MESSAGE arrives.
	 */
	private MyGuildUserInfo.ResultEntity.GuildInfoEntity guildInfoEntity = new MyGuildUserInfo.ResultEntity.GuildInfoEntity();
	
	/**
	 * Accumulates every page received since the last pull-down; the adapter is built on this same
	 * list, so changes here appear after notifyDataSetChanged.
	 */
	private List<MyGuildUserInfo.ResultEntity.UserListEntity> userListEntity = new ArrayList<MyGuildUserInfo.ResultEntity.UserListEntity>();
	
	/**
	 * Runs the UI updates requested by the request callbacks; message codes select the action and
	 * arg1/obj carry the count or error code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_COMMENT_SUCCESS:
				// The adapter is created lazily on the first page of data and reused afterwards,
				// because it shares userListEntity and only needs a refresh.
				if(adapter == null){
					adapter = new MyGuildMessageAdapter(MyGuildMessageActivity.this, userListEntity, myGuildType);
					mPLView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;
			case POST_ERROR:
				String errorMessage = msg.obj + "";
				// Only error code 221006 triggers re-login; any other value, including the Volley
				// error message or "null", is shown in a toast.
				if ("221006".equals(errorMessage)) {
					userLogin();
				} else {
					Toast.makeText(MyGuildMessageActivity.this,
							"连接服务器异常" + errorMessage + "!!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_APPLY_COUNT:
				// The row starts GONE for type "1" and becomes visible and clickable only once a
				// count has arrived.
				rlNotifyNum.setVisibility(View.VISIBLE);
				int count = msg.arg1;
				rlNotifyNum.setClickable(true);
				setNotifyNum(count);
				break;
			case GET_GUILD_MESSAGE:
				tvChairName.setText("会长       "+guildInfoEntity.getPresidentName());
				tvPeopleNum.setText(guildInfoEntity.getCount()+"人");
				tvGuildName.setText(guildInfoEntity.getGuildName()+"");
				
				break;
			// 用户登陆成功
			case USER_NO_LOGIN:
				// Sent by userLogin after a successful login; it requests page 1 again with the
				// stored guild id.
				getListData(1, myGuildId);
				break;
			case MSG_REUQEST_ERROR:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before initView because initView chooses which notification views to
		// show from myGuildType.
		myGuildType = getIntent().getStringExtra("myGuildType");
		myGuildId = getIntent().getStringExtra("myGuildId");
		setContentView(R.layout.activity_my_guild_message);
		initView();
		initRefreash();
		getListData(1, myGuildId);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only type "1" shows the application count; refreshing it on every resume picks up
		// changes after returning from GuildApplyNotifyActivity.
		if("1".equals(myGuildType)){
			setApplyCount(myGuildId);
		}
	}
	
	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back_my_guild_message);
		rlNotifyNum = (RelativeLayout) findViewById(R.id.rl_my_guild_notify);
		//未读数量
		mTvNotifyNum = (TextView) findViewById(R.id.tv_my_guild_notify_num);
		//未读背景
		mIvNotifyBg = (ImageView) findViewById(R.id.iv_my_guild_notify_num_bg);
		//未读小铃铛
		mIvBg = (ImageView) findViewById(R.id.iv_my_guild_notify);
		
		rlNotifyNum.setVisibility(View.GONE);
		
		View viewHead = LayoutInflater.from(this).inflate(R.layout.head_my_guild_message_ac, null);
		//会长操作
		mTvChairOper = (TextView) viewHead.findViewById(R.id.tv_my_guild_chairman_operation);
		
		
		// Type "0" shows a plain bell image with no number and hides the chairman operation text;
		// type "1" shows the number badge but keeps the row unclickable until a count arrives.
		if("0".equals(myGuildType)){
			rlNotifyNum.setVisibility(View.VISIBLE);
			mIvBg.setImageResource(R.drawable.img_jiao_bi_to_huizhang);
			mTvNotifyNum.setVisibility(View.GONE);
			mIvNotifyBg.setVisibility(View.GONE);
			mTvChairOper.setVisibility(View.GONE);
		}else if("1".equals(myGuildType)){
			
			mTvNotifyNum.setVisibility(View.VISIBLE);
			mIvNotifyBg.setVisibility(View.VISIBLE);
			mTvChairOper.setVisibility(View.VISIBLE);
			rlNotifyNum.setClickable(false);
		}
	 
		mPLView = (PullToRefreshListView) findViewById(R.id.pl_my_guild_message_list);
		chatListView = mPLView.getRefreshableView();
		// The header is attached here, before the adapter is first set in the handler, since
		// ListView on older platforms rejects header views added after setAdapter.
		chatListView.addHeaderView(viewHead);
		chatListView.setDivider(null);
		chatListView
				.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		tvChairName = (TextView) findViewById(R.id.tv_my_guild_message_chairman_name);
		tvPeopleNum = (TextView) findViewById(R.id.tv_my_guild_message_people_num);
		tvGuildName = (TextView) findViewById(R.id.tv_my_guild_message_name);
		ivBack.setOnClickListener(this);
		rlNotifyNum.setOnClickListener(this);
	}

	private void initRefreash() {
		// BOTH enables pull-down (restart) and pull-up (next page) gestures.
		mPLView.setMode(PullToRefreshBase.Mode.BOTH);

		mPLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The old rows are cleared and the adapter refreshed before the request, so a
				// failed refresh leaves an empty list rather than stale rows.
				userListEntity.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				isPullUp = false;
				getListData(page,myGuildId);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page is advanced before the request; the error paths in getListData undo this
				// when isPullUp is still set.
				isPullUp = true;
				page = page+1;
				getListData(page,myGuildId);
			}
		});
	}
	
	/**
	 * 设置小红点数字
	 */
	private void setNotifyNum(int num){
		// -1 hides the whole row, 0 keeps the bell but hides the badge, above 99 shows "99+",
		// otherwise the number: 150 gives "99+", 7 gives "7".
		if(num == -1){
			rlNotifyNum.setVisibility(View.GONE);
		}else{
			if (num == 0) {
				mIvNotifyBg.setVisibility(View.GONE);
				mTvNotifyNum.setVisibility(View.GONE);
			}else if(num > 99){
				mIvNotifyBg.setVisibility(View.VISIBLE);
				mTvNotifyNum.setVisibility(View.VISIBLE);
				mTvNotifyNum.setText("99+");
			}else{
				mIvNotifyBg.setVisibility(View.VISIBLE);
				mTvNotifyNum.setVisibility(View.VISIBLE);
				mTvNotifyNum.setText(num+"");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_my_guild_message:
			finish();
			break;
		case R.id.rl_my_guild_notify:
			// Type "0" confirms a coin turn-in; every other type opens the application list for
			// this guild.
			if("0".equals(myGuildType)){
				customDialog(this);
			}else{
				Intent intent = new Intent(this,GuildApplyNotifyActivity.class);
				intent.putExtra("guildId", myGuildId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重新登录后获取数据
	 */
	private void userLogin() {
		// Runs LoginTask with this activity; success posts USER_NO_LOGIN so the handler reloads
		// page 1.
		new LoginTask(new LoginTask.LoginTaskListener() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				handler.sendEmptyMessage(MyGuildMessageActivity.USER_NO_LOGIN);

			}

			@Override
			public void onFaliure(int message) {
				Message msg = new Message();
				msg.what = MyGuildMessageActivity.MSG_REUQEST_ERROR;
				if (message == 2) {
					msg.obj = "网络超时";
				} else {
					msg.obj = "用户名或者密码错误";
				}
				handler.sendMessage(msg);

			}
		},this).execute(new String[0]);
	}
	
	private void getListData(int pageNo, String guildId) {

		// All parameters are sent as strings; a null guildId becomes the text "null" through the
		// string concatenation.
		Map<String, String> param = new HashMap<String, String>();
		param.put("pageNo", pageNo + "");
		param.put("pageSize", pageSize + "");
		param.put("guildId", guildId + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "guild/guildUserList",
						param,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String reqObj, Object obj) {

								Gson gson = new Gson();
								MyGuildUserInfo info = gson.fromJson(
										reqObj,
										MyGuildUserInfo.class);
								int status = info.getStatus();
								// Only status 1 is handled as data; any other status goes to the
								// handler as POST_ERROR with the response's errorState.
								if (status == 1) {
									
									List<MyGuildUserInfo.ResultEntity.UserListEntity> userList = info.getResult().getUserList();
									
									guildInfoEntity = info.getResult().getGuildInfo();
									
									// The header is updated only when the response includes guild
									// info; otherwise guildInfoEntity is left null and no header
									// message is sent.
									if (guildInfoEntity != null) {
										handler.sendEmptyMessage(GET_GUILD_MESSAGE);
									}
									
							
									if(userList != null){
										// New rows are appended, not replaced, because pagination
										// relies on the list holding all earlier pages.
										userListEntity.addAll(userList);
										handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
									}
									
									// Called in every branch so the pull indicator stops whether
									// or not rows arrived.
									mPLView.onRefreshComplete();
									
									// An empty or missing page on pull-up shows "no more data"; an
									// empty page from pull-down shows nothing.
									if ((userList == null || userList.size() < 1) && isPullUp) {
										isPullUp = false;
										Toast.makeText(MyGuildMessageActivity.this,
												"没有更多数据", Toast.LENGTH_SHORT).show();
									}
								} else {

									Message message = handler
											.obtainMessage();
									message.what = POST_ERROR;
									message.obj = info.getErrorState();
									mPLView.onRefreshComplete();
									// Rolling page back on failure keeps the next pull-up asking
									// for the same page.
									if (isPullUp) {
										isPullUp = false;
										page--;
									}
									handler.sendMessage(message);

								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// Network failures stop the refresh, undo a pull-up's page
								// increment, and report the Volley message through POST_ERROR.
								mPLView.onRefreshComplete();
								if (isPullUp) {
									isPullUp = false;
									page--;
								}
								Message message = handler
										.obtainMessage();
								message.what = POST_ERROR;
								message.obj = error.getMessage();
								handler.sendMessage(message);
							}
						}, null));

	}
	/**
	 * 上缴影咖币确认框
	 */
	public void customDialog(Context context) {
		android.app.AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);
		// The cast requires context to be an Activity; this class always passes itself.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.me_live_shutup_other, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_shutup_other_title);
		Button btnOK = (Button) view
				.findViewById(R.id.btn_shutup_other_ok);
		Button btnNo = (Button) view
				.findViewById(R.id.btn_shutup_other_no);

		btnNo.setText("取消");
		btnOK.setText("确认");
		tv.setText("确定将影咖币提交给会长");
		tvTitle.setText("提示");
		// Confirming does not close the dialog itself; setTurnInCoin dismisses it only on a 220000
		// reply, so the dialog stays open for a retry after a failure.
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setTurnInCoin();
				
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		ab.setView(view);
		// show() builds and displays the dialog in one step, and its return value is kept for
		// later dismissal.
		mDialog = ab.show();
	}
	
	
	/**
	 * 获取工会申请入会通知个数
	 */
	private void setApplyCount(String guildId){
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("guildId", guildId+"");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "guild/applyCount", param,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String reqObj, Object obj) {
								try {
									JSONObject jsonObject = new JSONObject(reqObj);
									int status = jsonObject.optInt("errorState");
									// Only errorState 220000 updates the badge; other replies and
									// unparsable bodies leave the row in its current state.
									if (status == 220000) {
										int result = jsonObject.optInt("result");
										Message msg = handler.obtainMessage();
										msg.what = GET_APPLY_COUNT;
										msg.arg1 = result;
										handler.sendMessage(msg);
									}

								} catch (Exception e) {
									return;
								}

							}
							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								Message message = handler.obtainMessage();
								// A network failure here goes through the same POST_ERROR path as
								// the list request, so it can also trigger re-login or a toast.
								message.what = POST_ERROR;
								message.obj = error.getMessage();
								handler.sendMessage(message);
							}
						}, null));
	}
	
	/**
	 * 上缴影咖币给会长
	 */
	private void setTurnInCoin(){
		
		// The request carries no parameters; the reply's errorState decides between success and a
		// failure toast that appends the server's description.
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "guild/paid", null,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String reqObj, Object obj) {
								try {
									JSONObject jsonObject = new JSONObject(reqObj);
									int status = jsonObject.optInt("errorState");
									if (status == 220000) {
										mDialog.dismiss();
										Toast.makeText(MyGuildMessageActivity.this, "上缴成功", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(MyGuildMessageActivity.this, "上缴失败,请重新操作"+jsonObject.optString("description"), Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									return;
								}

							}
							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// Network errors leave the confirmation dialog open so the user
								// can tap confirm again.
								Toast.makeText(MyGuildMessageActivity.this, "上缴失败,请重新操作", Toast.LENGTH_SHORT).show();
							}
						}, null));
		
	}

}
