/*
 * Binds a mobile number to the current user in two server calls. The first asks for an SMS code
 * for the typed number, and the second sends the number together with that code. Both fields are
 * checked locally before any request is made. Once a code is sent, a 60-second countdown disables
 * the code button. A successful binding stores the number in the cached user info and finishes
 * with result code 555. Server errors show the response body as text, or a connection-failure
 * message when there is no response.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIMessageFactory;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Util;
import com.melnenix.service.CoreService;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：短信验证码确认后绑定，成功以结果码 555 返回
 */
public class PinlessPhoneActivity extends Activity implements View.OnClickListener {

	private EditText mEtPhone, mEtCode;
	private Button mBtnCode;
	/**
	 * Trimmed phone text, refreshed on every click before any branch runs; the request methods and
	 * their callbacks read it from here.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinless_phone);
		mEtPhone = (EditText) findViewById(R.id.et_pinless_phone);
		mEtCode = (EditText) findViewById(R.id.et_pinless_sms_code);
		mBtnCode = (Button) findViewById(R.id.btn_pinless_get_sms_code);
		mBtnCode.setOnClickListener(this);
		findViewById(R.id.iv_back_pinless_phone).setOnClickListener(this);
		findViewById(R.id.btn_pinless_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phone = mEtPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back_pinless_phone:
			finish();
			break;
		case R.id.btn_pinless_get_sms_code:
			if (!Util.isMobileNO(phone)) {
				toast(getString(R.string.activity_user_phone_format_failed));
			} else {
				sendSmsCode();
			}
			break;
		case R.id.btn_pinless_ok:
			String code = mEtCode.getText().toString().trim();
			if (!Util.isMobileNO(phone)) {
				toast(getString(R.string.activity_user_phone_format_failed));
			} else if (code.isEmpty()) {
				toast("请输入短信验证码");
			} else {
				bindPhone(code);
			}
			break;
		default:
			break;
		}
	}

	private void sendSmsCode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		VolleyHelper.getInstance().post(new APIRequest(APIMessageFactory.SEND_EDIT_PHONE_NUM_SMS, params,
				new APIRequestListener<Void>(null) {
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						// The button is disabled only after the server accepts the request, so a
						// failed request leaves it available for a retry.
						mBtnCode.setClickable(false);
						// Ticks once a second for 60 s; the label shows whole remaining seconds,
						// e.g. 59999 ms gives 59 followed by the sec string.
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

	private void bindPhone(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		params.put("smsCode", code);
		VolleyHelper.getInstance().post(new APIRequest(APIMessageFactory.USER_EDIT_PHONE_NUM, params,
				new APIRequestListener<Void>(null) {
					@Override
					public void onAPIRequest(Void reqObj, Object obj) {
						CoreService.mUserInfo.setMobilePhone(phone);
						toast("绑定成功");
						// Result code 555 tells whoever started this screen for a result that the
						// binding succeeded.
						setResult(555);
						finish();
					}

					@Override
					public void onAPIErrorResponse(VolleyError error, Object obj) {
						showError(error);
					}
				}, null));
	}

	/**
	 * networkResponse is null when no HTTP reply arrived, e.g. on a timeout or with no connection;
	 * otherwise the body is decoded as UTF-8 and shown as it is.
	 */
	private void showError(VolleyError error) {
		toast(error.networkResponse != null ? Util.byteArray2Str(error.networkResponse.data)
				: getString(R.string.server_connect_error));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
