/*
 * Registers an account by phone number and SMS code, then signs in with the same credentials.
 * onClick checks the input and then either asks for a code or registers. register posts to the
 * server and, on success, calls login, which runs LoginTask. When that succeeds it saves the
 * credentials, sends ACTIVITY_FINISH_LOGIN, opens the home screen and starts CoreService. phone
 * and pwd are fields because later callbacks read them.
 */
package com.melnenix.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.APIMessageFactory;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.service.CoreService;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机注册：短信验证码（短信SDK发送，服务器按区号校验）注册，成功后直接登录进入首页
 */
public class RegisterPhoneActivity extends Activity implements View.OnClickListener {

	/**
	 * Country code sent both to the SMS SDK and, as mobileZone, in the register request.
	 */
	private static final String ZONE = "86";
	private EditText mEtPhone, mEtCode, mEtPwd;
	private Button mBtnCode;
	private String phone, pwd;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		// Set up before any click can reach getVerificationCode.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		mEtPhone = (EditText) findViewById(R.id.et_register_phone);
		mEtCode = (EditText) findViewById(R.id.et_register_sms_code);
		mEtPwd = (EditText) findViewById(R.id.et_register_pwd);
		mBtnCode = (Button) findViewById(R.id.btn_register_get_sms_code);
		mBtnCode.setOnClickListener(this);
		findViewById(R.id.iv_back_register_phone).setOnClickListener(this);
		findViewById(R.id.btn_register_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so every button press, back included, refreshes phone; both
		// send-code and register check it with Util.isMobileNO.
		phone = mEtPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back_register_phone:
			finish();
			break;
		case R.id.btn_register_get_sms_code:
			if (!Util.isMobileNO(phone)) {
				toast(getString(R.string.activity_user_phone_format_failed));
			} else {
				sendSmsCode();
			}
			break;
		case R.id.btn_register_ok:
			String code = mEtCode.getText().toString().trim();
			pwd = mEtPwd.getText().toString();
			if (!Util.isMobileNO(phone)) {
				toast(getString(R.string.activity_user_phone_format_failed));
			} else if (code.isEmpty()) {
				toast("请输入短信验证码");
			} else if (pwd.isEmpty()) {
				toast(getString(R.string.password_must_have));
			} else if (pwd.length() < 4 || pwd.length() > 16) {
				toast(getString(R.string.set_account_password_not_meet));
			} else {
				register(code);
			}
			break;
		default:
			break;
		}
	}

	private void sendSmsCode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		// Asks the SMS SDK to send the code and separately posts SEND_SMS to the server; only the
		// server reply starts the countdown.
		SMSSDK.getVerificationCode(ZONE, phone);
		VolleyHelper.getInstance().post(new APIRequest(APIMessageFactory.SEND_SMS, params,
				new APIRequestListener<Void>(null) {
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						mBtnCode.setClickable(false);
						// The button stays unclickable for 60 s, and each 1000 ms tick shows the
						// whole seconds left, e.g. 59 followed by the sec string.
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								mBtnCode.setText(millisUntilFinished / 1000 + getString(R.string.sec));
							}

							@Override
							public void onFinish() {
								mBtnCode.setText(getString(R.string.again_get));
								mBtnCode.setClickable(true);
							}
						}.start();
					}

					@Override
					public void onAPIErrorResponse(VolleyError error, Object obj) {
						showError(error);
					}
				}, null));
	}

	private void register(String code) {
		// Not cancelable, so the user can't start another request meanwhile; the error path or
		// login's onPostExecute dismisses it.
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.login_success_loding), false, false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		params.put("smsCode", code);
		params.put("mobileZone", ZONE);
		params.put("pwd", pwd);
		params.put("mobileType", "android");
		VolleyHelper.getInstance().post(new APIRequest(APIMessageFactory.USER_REGISTER_PAGE, params,
				new APIRequestListener<Void>(null) {
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						// The dialog stays up across both requests until the sign-in finishes.
						login();
					}

					@Override
					public void onAPIErrorResponse(VolleyError error, Object obj) {
						loadingDialog.dismiss();
						showError(error);
					}
				}, null));
	}

	private void login() {
		new LoginTask(null, this) {
			@Override
			protected void onPostExecute(Integer result) {
				loadingDialog.dismiss();
				// A failed sign-in after a successful register only asks the user to log in; the
				// activity finishes either way.
				if (result == LOGIN_TASK_SUCCESS) {
					Setting.saveLoginData(phone, pwd, CoreService.mUserInfo.getId());
					sendBroadcast(new Intent(LoginActivity.ACTIVITY_FINISH_LOGIN));
					startActivity(new Intent(RegisterPhoneActivity.this, HomeWisdomRecommendActivity.class));
					startService(new Intent(RegisterPhoneActivity.this, CoreService.class));
				} else {
					toast("注册成功，请登录");
				}
				finish();
			}
		}.execute(phone, pwd);
	}

	private void showError(VolleyError error) {
		// Shows the server's response body as text when there is one, or a generic connection
		// error otherwise.
		toast(error.networkResponse != null ? Util.byteArray2Str(error.networkResponse.data)
				: getString(R.string.server_connect_error));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
