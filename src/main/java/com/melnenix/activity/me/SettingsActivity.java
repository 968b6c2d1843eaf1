package com.melnenix.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.fendetia.facesdk.SuperID;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.DialogUtil;
import com.melnenix.common.Setting;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginActivity;
import com.melnenix.ui.SettingAccessUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends Activity implements View.OnClickListener {

	private String userinfo;
	private Button bPW, about, blogout,btnSafety;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_setting);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_head_title);
		tvTitle.setText("设置");
		
		ImageView ivBack = (ImageView) findViewById(R.id.iv_setting_back);
		ivBack.setOnClickListener(this);

		GradientDrawable tempDrawable = new GradientDrawable();
		tempDrawable.setShape(GradientDrawable.RECTANGLE);
		tempDrawable.setStroke(1, Color.BLUE);
		bPW = (Button) findViewById(R.id.layout_set_update_pwd);
		about = (Button) findViewById(R.id.layout_set_about);
		blogout = (Button) findViewById(R.id.layout_set_logout);
		btnSafety = (Button)findViewById(R.id.layout_set_safety);
		
		bPW.setOnClickListener(this);
		about.setOnClickListener(this);
		blogout.setOnClickListener(this);
		btnSafety.setOnClickListener(this);

		userinfo = SuperID.formatInfo(this, "name", "Someone", "email",
				"someone@superid.me", "avatar",
				"http://spapi1.qiniudn.com/res/avatar.jpg");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting_back:
			this.finish();
			break;
		case R.id.layout_set_about:
			this.startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.layout_set_safety:
			// Request code 1. SafetyActivity returns result 1 after logging out, and
			// onActivityResult then closes this screen too.
			this.startActivityForResult(new Intent(this, SafetyActivity.class),1);
			break;
		case R.id.layout_set_update_pwd:
			this.startActivity(new Intent().setClass(this,
					SettingAccessUser.class));
			break;
		case R.id.layout_set_logout:
			this.logout();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning 1 closes settings.
		if (1 == resultCode) {
			// 关闭activity
			this.finish();
		}
	}

	/**
	 * 注销账号的时候 退出登陆，并且给服务器发送一条消息
	 */
	@SuppressWarnings("deprecation")
	private void logout() {
		// Logout happens only after the user confirms. The negative button just dismisses the
		// dialog.
		final Dialog mDialog = DialogUtil
				.createFormDialog(
						this,
						android.R.drawable.ic_dialog_alert,
						getString(R.string.activity_setting_is_logout),
						getString(R.string.activity_setting_is_logout_desc),
						null, null, "确定退出", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// The server exit notice is fire-and-forget. Local logout proceeds
								// without waiting for it.
								getMessageNewsData();
								cancel();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

		mDialog.show();

	}

	private void cancel() {
		Toast.makeText(this,
				getString(R.string.set_account_cancellation_success),
				Toast.LENGTH_SHORT).show();
		// Auto-login is switched off and the user forgotten before the quit broadcasts go out.
		Setting.setAutoLogin(false);
		com.melnenix.service.CoreService.mUserInfo = null;
		Intent intent = new Intent("ACTION_APP_QUIT");
		// Activity发送广播事件
		this.sendBroadcast(intent);
		// Receivers must listen for exactly "ACTION_APP_QUIT" and "me.activity_finish" to close
		// along with this screen.
		this.sendBroadcast(new Intent("me.activity_finish"));
		// Calling finish() first still lets startActivity open LoginActivity, because the activity
		// is not destroyed until this method returns.
		this.finish();
		Intent intent2 = new Intent();
		intent2.setClass(this, LoginActivity.class);
		this.startActivity(intent2);
	}

	/**
	 * 发送消息
	 */
	private void getMessageNewsData() {
		Map<String,String> map= new HashMap<String,String>();
		map.put("aa","aa");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "user/userExit", 
						null,new APIRequestListener<String>(String.class){

					@Override
					public void onResponse(String response, Object tag) {
						
					}

					@Override
					public void onErrorResponse(VolleyError error, Object tag) {
						
					}
				}, null));
	}
}
