/*
 * Resets a forgotten password in three server steps driven by one Handler. Tapping the code button
 * with a phone number and zone code entered asks both the SMS SDK and sendPasswordSMS.do for a
 * code. When the server post succeeds, a 120-second countdown starts and locks the button. Tapping
 * confirm posts the phone, code and zone to verifyPasswordSMS.do. Only when that succeeds are the
 * two new passwords checked and posted to user/changePwdSMS.do. Every Volley callback just posts a
 * what-code to mForgetPwdHandler, which shows toasts, starts the countdown and, on reset success,
 * stores the new password and calls loginAgain.
 */
package com.melnenix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.service.CoreService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 忘记密码：通过短信验证码重置密码
 */
public class ForgotPwd extends Activity{
	/**
	 * What-codes for mForgetPwdHandler. The FAIL cases expect a String in msg.obj, and the others
	 * carry no payload.
	 */
	private static final int MSG_GET_BACK_PASSWORD_SUCCESS = 1;
	private static final int MSG_GET_BACK_PASSWORD_FAIL = 2;
	private static final int MSG_SEND_SMS_SUCCESS = 3;
	private static final int MSG_SEND_SMS_FAIL = 4;
	private static final int MSG_VERIFY_PWD_SMS_SUCCESS = 5;
	private static final int MSG_VERIFY_PWD_SMS_FAIL = 6;
	private static final int MSG_RESET_PWD_SMS_SUCCESS = 7;
	private static final int MSG_RESET_PWD_SMS_FAIL = 8;
	private static final int POST_ERROR = 9;
	/**
	 * Phone number as typed, re-read on every button tap. getSmsCode reads it, so it must be set
	 * before that call.
	 */
	private String input_str;
	private ImageView ivBack;
	private LinearLayout mail_phone_lineLayout,modify_pwd_lineLayout,forgot_back_smscode_layout;
	private EditText et_mail_phone,mEtCity,edit_sms_code,edit_new_pwd,edit_confirm_pwd;
	private Button btn_find_pwd,btn_get_sms_code,btn_get_smscode_confirm,btn_confirm_modfiy_pwd;
	private TextView tv_sms_code_prompt;
	private String mCityZome;
	/**
	 * Created once in onCreate, restarted on each successful send and cancelled in onDestroy.
	 */
	private TimeCount timeCount;
	private String smsCode;
	/**
	 * Captured on the confirm tap and read later in the handler, after verification returns. Edits
	 * made while the request is pending are therefore not seen.
	 */
	private String new_pwd_str,confirm_pwd_str;
	private Context mContext;
	SharedPreferences sp;
	/**
	 * Sent when verifyPasswordSMS.do fails. The value 16 lies outside 1..9, so it cannot collide
	 * with the other what-codes.
	 */
	protected static final int MSG_VERIFY_PWD_SMS_ERROR = 16;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mContext = this;
		// 120000 ms in total with 1000 ms ticks gives about 120 countdown steps, each showing the
		// whole seconds left.
		timeCount = new TimeCount(120000, 1000);
		// initView must run before widgetAction, which attaches listeners to the views it looks
		// up.
		initView();
		widgetAction();
		// Registers the SMS SDK event handler that onDestroy later unregisters.
		initSDK(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		timeCount.cancel();
		SMSSDK.unregisterEventHandler(eventHandler);
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back_forgot_phone);
		mail_phone_lineLayout = (LinearLayout) findViewById(R.id.mail_phone_lineLayout);
		forgot_back_smscode_layout = (LinearLayout) findViewById(R.id.forgot_back_smscode_layout);
		modify_pwd_lineLayout = (LinearLayout) findViewById(R.id.modify_pwd_lineLayout);
		et_mail_phone = (EditText) findViewById(R.id.et_forgot_back_phone_mail);
		mEtCity = (EditText) findViewById(R.id.et_forgot_back_phone_zone_city);
		// This is only an initial read. Both click handlers re-read the zone, so later edits are
		// picked up.
		mCityZome = mEtCity.getText().toString().trim();
		btn_get_sms_code = (Button) findViewById(R.id.forgot_back_btn_get_sms_code);
		edit_sms_code = (EditText) findViewById(R.id.forgot_back_edit_sms_code);
		edit_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		edit_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		btn_confirm_modfiy_pwd = (Button) findViewById(R.id.btn_confirm_modify_password);
		// Caps both password fields at 16 characters. The minimum of 4 is checked later, in the
		// handler.
		editTextChangedListener(edit_new_pwd, 16);
		editTextChangedListener(edit_confirm_pwd, 16);
		et_mail_phone.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_sms_code.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void widgetAction() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_get_sms_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_str = et_mail_phone.getText().toString();
				mCityZome = mEtCity.getText().toString().trim();
				// The zone is required here, but an empty phone number makes the tap do nothing,
				// with no toast.
				if (!input_str.equals(null) && !"".equals(input_str)) {
					if (mCityZome.isEmpty()) {
						Toast.makeText(mContext, "请输入区号", 300).show();
					} else {
						getSmsCode();
					}
				}
				
			}
		});
		btn_confirm_modfiy_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new_pwd_str = edit_new_pwd.getText().toString();
				confirm_pwd_str = edit_confirm_pwd.getText().toString();
				smsCode = edit_sms_code.getText().toString();
				input_str = et_mail_phone.getText().toString();
				mCityZome = mEtCity.getText().toString().trim();
				// Checks run in the order phone, code, zone, so only the first missing field is
				// reported. The password fields are not checked until the server accepts the code.
				if (input_str.isEmpty()) {
					Toast.makeText(mContext, "请输入手机号", 300).show();
				} else if (smsCode.isEmpty()) {
					Toast.makeText(mContext, "请输入短信验证码", 300).show();
				} else if (input_str.isEmpty()) {
					Toast.makeText(mContext, "请输入手机号", 300).show();
				} else if (mCityZome.isEmpty()) {
					Toast.makeText(mContext, "请输入区号", 300).show();
				} else {
					verifyMobileMatchSmsCode(input_str, smsCode, mCityZome);
				}
			}
		});
	}
	
	/**
	 * Set to 1 when the code verifies and to 2 when verification fails.
	 */
	private int state = 0;
	
	Timer timer = new Timer();
	
	/**
	 * Sends only the two passwords; the phone number is not part of this request. Success leads to
	 * MSG_RESET_PWD_SMS_SUCCESS, and any error leads to the generic POST_ERROR toast.
	 */
	private void resetPassword(String new_pwd,String confirm_pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newpwd", new_pwd);
		params.put("confirmPwd", confirm_pwd);
		VolleyHelper.getInstance().post(new APIRequest("user/changePwdSMS.do", params,
				new APIRequestListener<Void>(null) {
					
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						mForgetPwdHandler.sendEmptyMessage(MSG_RESET_PWD_SMS_SUCCESS);
					}
					
					@Override
					public void onAPIErrorResponse(VolleyError error, Object obj) {
						mForgetPwdHandler.sendEmptyMessage(POST_ERROR);
					}
				}, null));
	}
	
	/**
	 * Asks the server whether the code matches the phone and zone, with mobileType always
	 * "android". Any Volley error shows the wrong-or-expired-code toast through
	 * MSG_VERIFY_PWD_SMS_ERROR.
	 */
	private void verifyMobileMatchSmsCode(String mobilephone,String smsVerifyCode, String mobileZone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mobilephone);
		params.put("smsCodePwd", smsVerifyCode);
		params.put("mobileZone", mobileZone);
		params.put("mobileType", "android");
		VolleyHelper.getInstance().post(new APIRequest("verifyPasswordSMS.do", params,
						new APIRequestListener<Void>(null) {
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						mForgetPwdHandler.sendEmptyMessage(MSG_VERIFY_PWD_SMS_SUCCESS);
					}
							@Override
					public void onAPIErrorResponse(VolleyError error, Object obj) {
						mForgetPwdHandler.sendEmptyMessage(MSG_VERIFY_PWD_SMS_ERROR);
					}
				}, null));
	}
	
	
	private void getSmsCode() {
		sendSmsCodeRequest(input_str);
	}
	
	
	/**
	 * Requests the code two ways: from the SMS SDK with the zone and a cleaned number, and from
	 * the server with the number exactly as typed in params.
	 */
	private void sendSmsCodeRequest(String mobilePhone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mobilePhone);
		String usePhone;
		if (mobilePhone!=null&&!"".equals(mobilePhone)) {
			// Strips a leading +86, since the zone goes to the SDK separately. For example,
			// "+8613800000000" becomes "13800000000".
			if (mobilePhone.startsWith("+86")) {
				usePhone = mobilePhone.substring(3, mobilePhone.length());
			}else {
				usePhone = mobilePhone;
			}
		}else {
			usePhone = mobilePhone;
		}
		// The regex matches the whole number when it contains a quote, a semicolon or "--", so
		// such input becomes an empty string; for example, "138;1" yields "". The SDK call does
		// not wait for or depend on the server post below.
		SMSSDK.getVerificationCode(mCityZome, usePhone.replaceAll(".*([';]+|(--)+).*", ""));
		VolleyHelper
				.getInstance()
				.post(new APIRequest("sendPasswordSMS.do", params,
						new APIRequestListener<Void>(null) {
							@Override
							public void onAPIRequest(Void reqObj, Object obj) {
								mForgetPwdHandler.sendEmptyMessage(MSG_SEND_SMS_SUCCESS);
							}
							@Override
							public void onAPIErrorResponse(VolleyError error, Object obj) {
								mForgetPwdHandler.sendEmptyMessage(POST_ERROR);
							}
						}, null));
	}

	@SuppressLint("HandlerLeak")
	private Handler mForgetPwdHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case MSG_GET_BACK_PASSWORD_SUCCESS:
				Toast.makeText(mContext,getString(R.string.activity_sended), Toast.LENGTH_LONG).show();
				break;
			case MSG_GET_BACK_PASSWORD_FAIL:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MSG_SEND_SMS_SUCCESS:
				btn_get_sms_code.setBackgroundColor(getResources().getColor(R.color.theme_btn_sms_code));
				// The countdown disables the button on each tick and re-enables it on finish.
				timeCount.start();
				break;
			case MSG_SEND_SMS_FAIL:
				Toast.makeText(mContext, getString(R.string.send_fail) + ":" + (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MSG_VERIFY_PWD_SMS_SUCCESS:
				// The password rules are checked only now: both fields non-empty, at least 4
				// characters long, and equal. For example, "abc" fails the length check, while
				// "abcd" with "abce" fails the match.
				state = 1;
				if (new_pwd_str.isEmpty()||confirm_pwd_str.isEmpty()) {
					Toast.makeText(mContext, getString(R.string.password_must_have), Toast.LENGTH_SHORT).show();
				}else if (new_pwd_str.length()<4 || confirm_pwd_str.length()<4) {
					Toast.makeText(mContext, getString(R.string.set_account_password_not_meet), Toast.LENGTH_SHORT).show();
				}else {
					if (!confirm_pwd_str.equals(new_pwd_str)) {
						Toast.makeText(mContext, getString(R.string.two_password_donot_match), Toast.LENGTH_SHORT).show();
					}else {
						resetPassword(new_pwd_str,confirm_pwd_str);
					}
				}
				break;
			case MSG_VERIFY_PWD_SMS_FAIL:
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MSG_VERIFY_PWD_SMS_ERROR:
				state = 2;
				Toast.makeText(mContext, "验证短信验证码错误或已过期！！！", Toast.LENGTH_SHORT).show();
				break;
			case MSG_RESET_PWD_SMS_SUCCESS:
				Toast.makeText(mContext, "重置密码成功", Toast.LENGTH_SHORT).show();
				// This keeps the remembered login name and user id and stores the new password.
				Setting.saveLoginData(Setting.getLoginName(), new_pwd_str, Setting.getLoginUserId());
				// Runs only after the new password has been saved through Setting.
				UILApplication.loginAgain();
				break;
			case MSG_RESET_PWD_SMS_FAIL:
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case POST_ERROR:
				Toast.makeText(mContext, "手机号错误或重置密码失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	private EventHandler eventHandler;
	private void initSDK() {
		// 初始化短信SDK
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		final Handler handler = new Handler();
		eventHandler = new EventHandler()
		{
			@Override
			public void afterEvent(int event, int result, Object data)
			{
				// Forwards each SDK result to the local handler, with the event in arg1, the
				// result in arg2 and the data in obj.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}		  
		  
	
	/**
	 * When the text exceeds len, this removes the character before the cursor (or the excess
	 * at the end when the cursor is at the start) and sets the text
	 * again; setText fires this watcher again, so the check repeats on the shorter text.
	 */
	private void editTextChangedListener(final EditText et,final int len) {
		et.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
			private int editStart;
			private int editEnd;
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				editStart = et
				.getSelectionStart();
				editEnd = et.getSelectionEnd();
				if (temp.length() > len) {
					Toast.makeText(mContext, getString(R.string.set_account_limit_is_exceeded),
					Toast.LENGTH_SHORT)
					.show();
					// With len 16 and a 17th character typed at the end, editStart is 17, so
					// delete(16, 17) drops that character. With the cursor at 0, delete(16,
					// length) trims the tail instead.
					int delStart = editStart > 0 ? editStart - 1 : len;
					s.delete(delStart, editStart > 0 ? editEnd : s.length());
					int tempSelection = delStart;
					et.setText(s);
					// Math.min keeps the cursor within the shortened text.
					et.setSelection(Math.min(tempSelection, et.length()));
				}
			}
	});
	}
	/**
	 * Countdown bound to the get-code button. It reads the enclosing activity's views, so
	 * btn_get_sms_code must be set before start.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发 
			btn_get_sms_code.setText(getString(R.string.again_get));
			btn_get_sms_code.setClickable(true);
			btn_get_sms_code.setBackgroundResource(R.drawable.select_btn_get_sms_code);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示 
			btn_get_sms_code.setClickable(false);
			// Integer division shows whole seconds; for example, 119500 ms shows as 119 followed
			// by the sec string.
			btn_get_sms_code.setText( millisUntilFinished / 1000 + getString(R.string.sec));
		}
	}
}
