/*
 * Entry screen for the user's guild. Each onResume asks guild/guildUserInfo for the user's guild
 * id, user type and application status. The request callback parses the reply into the map field,
 * and a Handler message then copies the values into myGuildId, myGuildType and myApplyType, or
 * resets them when errorState is 221000. The list entry opens AllGuildListActivity with those
 * fields, and the details entry opens MyGuildMessageActivity only when myApplyType is 1.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的公会
 *
 */

public class MyGuildActivity extends Activity implements View.OnClickListener {

	/**
	 * 获取消息成功
	 */
	private static final int MSG_GET_COMMENT_SUCCESS = 1;
	private static final int POST_ERROR = 2;
	private static final int MSG_GET_COMMENT_SUCCESS_TWO = 3;

	/**
	 * The defaults 0, -1 and -1 stay until a reply arrives, so tapping the details entry before
	 * then shows the not-passed toast.
	 */
	private int myGuildId = 0;//若有公会，传自己的id
	private int myGuildType = -1;//若有公会，传自己的type
	private int myApplyType = -1;//申请状态

	private TextView tvAllGuild, tvMyGuild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_guild);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the guild screens picks up a changed application
		// status.
		getListData();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("我的公会");
		tvAllGuild = (TextView) findViewById(R.id.tv_all_guild_listsearch);
		tvMyGuild = (TextView) findViewById(R.id.tv_my_guild_msg);

		tvAllGuild.setClickable(false);
		tvMyGuild.setClickable(false);

		ivBack.setOnClickListener(this);
		tvAllGuild.setOnClickListener(this);
		tvMyGuild.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_all_guild_listsearch://公会列表
			intent.setClass(this, AllGuildListActivity.class);//-1未申请公会,1通过
			// Values are sent as strings, e.g. myApplyType -1 becomes "-1".
			intent.putExtra("myApplyType", myApplyType+"");
			intent.putExtra("myGuildId", myGuildId+"");
			startActivity(intent);
			break;
		case R.id.tv_my_guild_msg://公会详情
			if (myApplyType == 1) {//申请通过才跳转
				intent.setClass(this, MyGuildMessageActivity.class);
				intent.putExtra("myGuildId", myGuildId+"");
				intent.putExtra("myGuildType", myGuildType+"");
				startActivity(intent);
			}else{
				Toast.makeText(this, "您的申请还未通过或还未申请公会", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 公会用户信息
	 */
	private Map<String, Integer> map;
	private void getListData() {
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "guild/guildUserInfo",
				null, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String reqObj, Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(reqObj);
					int status = jsonObject.optInt("status");
					int errorState = jsonObject.optInt("errorState");
					if (status == 1) {
						if (errorState == 220000) {
							// optJSONObject returns null when result is missing, and the optInt
							// below then throws; the catch reports that as POST_ERROR with the
							// exception message.
							JSONObject result = jsonObject.optJSONObject("result");
							map = new HashMap<String, Integer>();

							int guildId = result.optInt("guildId");//公会
							int userType = result.optInt("userType");//用户类型
							int statusApply = result.optInt("status");//申请状态,1通过
							map.put("guildId", guildId);
							map.put("userType", userType);
							map.put("status", statusApply);

							// Posted only after all three keys are put, so the handler's map.get
							// unboxing finds each value.
							handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
						}else if (errorState == 221000) {//未申请公会
							handler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS_TWO);
						}
					}else{
						Message message = handler.obtainMessage();
						message.what = POST_ERROR;
						// The numeric errorState is the obj, so the toast shows that code.
						message.obj = errorState;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.what = POST_ERROR;
					message.obj = e.getMessage();
					handler.sendMessage(message);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				Message message = handler.obtainMessage();
				message.what = POST_ERROR;
				message.obj = error.getMessage();
				handler.sendMessage(message);
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_COMMENT_SUCCESS:
				tvAllGuild.setClickable(true);
				tvMyGuild.setClickable(true);
				// Unboxed from the map the request callback filled; this message is sent only
				// after the map is filled.
				myApplyType = map.get("status");
				myGuildId = map.get("guildId");
				myGuildType = map.get("userType");
				break;
			case MSG_GET_COMMENT_SUCCESS_TWO:
				tvAllGuild.setClickable(true);
				tvMyGuild.setClickable(true);
				// Restores the same values the fields start with, so the details entry shows its
				// toast again.
				myApplyType = -1;
				myGuildId = 0;
				myGuildType = -1;
				break;
			case POST_ERROR:
				String errorPost = msg.obj + "";
				Toast.makeText(MyGuildActivity.this, "连接服务器异常" + errorPost + "!!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
