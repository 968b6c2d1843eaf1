/*
 * Collects a phone number or email and a password, checks them, shows a progress dialog and starts
 * a LoginTask. The task's callbacks only post messages to the main-thread handler. A success
 * passes through two messages before it saves the credentials, opens the home screen, starts
 * CoreService and finishes. A failure cancels the dialog and shows the reason as a toast. The
 * screen closes when an "activity_finish_login" broadcast arrives, and after a successful login it
 * sends that same broadcast from onDestroy so other screens listening for it close too.
 */
package com.melnenix.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.ForgotPwd;

/**
 * 手机登陆
 */
public class PhoneLoginActivity extends Activity implements View.OnClickListener {
	// 控件
	private TextView mTvRegister;
	private Button mBtnLogin;
	private TextView mTvForget;
	private ImageView mIvBack;
	private EditText mTvPhoneName, mTvPhonePwd;

	// 变量
	private static final int MSG_LOGIN_COMPLETE = 1;
	private static final int MSG_LOGIN_ERROR = 2;
	private static final int MSG_LOGIN_SUCCESS_DEPL = 3;
	/**
	 * loginName and pwd are filled in by loginPhone and read again by userLoginSuccess after the
	 * asynchronous login, so they hold the values of the most recent attempt.
	 */
	private String loginName = null;
	private String pwd = null;
	/**
	 * The cached dialog from the first attempt; setDialog hands it back on later attempts instead
	 * of creating another one.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Set to true only in the success callback; onDestroy reads it to decide whether to broadcast
	 * the finish action.
	 */
	private boolean isLoginOK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_phone_login);

		// 注册关闭广播
		IntentFilter filter = new IntentFilter("activity_finish_login");
		// This receiver is unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(mFinishReceiver, filter);

		initView();

	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back_login_phone);
		mTvRegister = (TextView) findViewById(R.id.tv_phone_register);
		mTvPhoneName = (EditText) findViewById(R.id.et_phone_login_name);
		mTvPhonePwd = (EditText) findViewById(R.id.et_phone_login_pwd);
		mBtnLogin = (Button) findViewById(R.id.btn_phone_login_ok);
		mTvForget = (TextView) findViewById(R.id.tv_phone_forget_pwd);

		mIvBack.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.iv_back_login_phone:
			// Clearing the flag keeps onDestroy from broadcasting the finish action when the user
			// simply backs out.
			isLoginOK = false;
			finish();
			break;
		case R.id.tv_phone_register:
			intent = new Intent(this, RegisterPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_phone_login_ok:
			loginPhone();
			break;
		case R.id.tv_phone_forget_pwd:
			final Intent intentForget = new Intent(PhoneLoginActivity.this, ForgotPwd.class);
			startActivity(intentForget);
			break;
		default:
			break;
		}

	}

	/**
	 * <p>
	 * 方法说明：检查用户 是否跳转
	 * </p>
	 */
	private void loginPhone() {
		loginName = mTvPhoneName.getText().toString();
		pwd = mTvPhonePwd.getText().toString();

		// Checks run in this order: empty name, then phone-or-email format, then empty password,
		// and the login starts only when all of them pass. For example, "abc@" matches neither
		// format but contains "@", so the email-format toast is shown.
		if (loginName.isEmpty()) {
			DialogUtils.showToast(PhoneLoginActivity.this, getString(R.string.username_must_have));
		} else {
			boolean boolPhone = Util.isMobileNO(loginName);
			boolean boolEmail = Util.isEmail(loginName);
			if (!boolPhone && !boolEmail) {
				if (!loginName.contains("@")) {
					DialogUtils.showToast(PhoneLoginActivity.this, getString(R.string.activity_user_phone_format_failed));
				} else {
					DialogUtils.showToast(PhoneLoginActivity.this, getString(R.string.email_format_error));
				}
			} else {
				if (pwd.isEmpty()) {
					DialogUtils.showToast(PhoneLoginActivity.this, getString(R.string.password_must_have));
				} else {
					jumptoLogo();
				}
			}
		}
	}

	/**方法说明：跳转到登陆
	 */
	private void jumptoLogo() {
		// On the first attempt loadingDialog is null, so setDialog creates and shows a new
		// ProgressDialog and stores it here. On later attempts it returns the cancelled cached
		// dialog, which the next line shows again.
		loadingDialog = setDialog();
		VolleyHelper.resetCookie();
		setDialog().show();
		userLogin(loginName, pwd);

	}


	private ProgressDialog setDialog() {
		ProgressDialog dialog;
		if (null != loadingDialog)
			dialog = loadingDialog;
		else
			dialog = ProgressDialog.show(this, "", getString(R.string.login_success_loding), false, true);
		return dialog;
	}

	private void userLogin(String loginName, String pwd) {

		new LoginTask(new LoginTask.LoginTaskListener() {
			public void onSuccess(UserInfo result) {
				isLoginOK = true;
				handler.sendEmptyMessage(MSG_LOGIN_COMPLETE);
			}

			// 判断登录问题错误成因
			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = MSG_LOGIN_ERROR;
				// Only result codes 2, 4 and 5 get a message text attached.
				if (result == 2) {
					msg.obj = "网络超时";
				} else if (result == 4) {
					msg.obj = "亲,您的账号不存在,请注册";
				} else if (result == 5) {
					msg.obj = "用户名或者密码错误";
				}
				handler.sendMessage(msg);
			}
		}, this).execute(loginName, pwd);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A success is handled over two handler passes: COMPLETE only re-posts SUCCESS_DEPL,
			// which cancels the dialog and finishes the login.
			case MSG_LOGIN_COMPLETE:
				handler.sendEmptyMessage(MSG_LOGIN_SUCCESS_DEPL);
				break;
			case MSG_LOGIN_SUCCESS_DEPL:
				setDialog().cancel();
				userLoginSuccess();
				break;
			case MSG_LOGIN_ERROR:
				setDialog().cancel();

				String toastText = "" + msg.obj;
				Toast.makeText(PhoneLoginActivity.this, toastText + "!", 300).show();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登陆成功后调用方法
	 */
	private void userLoginSuccess() {

		// Reads the user id from the static CoreService.mUserInfo, which must already be non-null
		// when this runs.
		Setting.saveLoginData(loginName, pwd, CoreService.mUserInfo.getId());

		Intent intent = new Intent();
		intent.setClass(PhoneLoginActivity.this, HomeWisdomRecommendActivity.class);
		startActivity(intent);

		// 启动后台service
		Intent intent2 = new Intent(PhoneLoginActivity.this, CoreService.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent2);
		// Finishing runs onDestroy, and because isLoginOK is now true it broadcasts the finish
		// action.
		this.finish();

	}

	public BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("activity_finish_login".equals(intent.getAction())) {
				try {
					PhoneLoginActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before the broadcast is sent, so this activity does not
		// react to its own finish broadcast.
		unregisterReceiver(mFinishReceiver);
		if (isLoginOK) {
			sendBroadcast(new Intent("activity_finish_login"));
		}
	}

}
