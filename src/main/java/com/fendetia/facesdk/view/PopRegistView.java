package com.fendetia.facesdk.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.viewmodel.SmsContent;

/**
 * The pop-up that binds a phone: the phone (typed, or shown when known), the SMS code with its
 * countdown button, and the register button. The code is filled in from the SMS when it arrives.
 */
public class PopRegistView extends RelativeLayout {
	Context mContext;
	TextView mTvCountryCode;
	TextView mTvPhone;
	View mBtnRbClear;
	TextView mBtnRegist;
	TextView mBtnIdentifyCode;
	int mLastPhoneLength = -100;
	int mLastCodeLength = -100;
	String mCodeTexting = "";
	public String mTvREdPhonetexting;

	private final View mLlPhone;
	private final TextView mTvCountryName;
	private final EditText mEdPhone;
	private final EditText mEdCode;
	private SmsContent mSmsContent;

	public PopRegistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "superid_view_popregist"), this);
		mLlPhone = findViewById(MResource.getIdByName(context, "id", "ll_rphone"));
		mTvCountryName = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_rcountryname"));
		mTvCountryCode = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_rcountrycode"));
		mEdPhone = (EditText) findViewById(MResource.getIdByName(context, "id", "ed_rphone"));
		mBtnRbClear = findViewById(MResource.getIdByName(context, "id", "btn_rbclear"));
		mTvPhone = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_rphone"));
		mEdCode = (EditText) findViewById(MResource.getIdByName(context, "id", "ed_code"));
		mBtnIdentifyCode = (TextView) findViewById(MResource.getIdByName(context, "id", "btn_identifycode"));
		mBtnRegist = (TextView) findViewById(MResource.getIdByName(context, "id", "btn_regist"));
		mEdPhone.addTextChangedListener(new PopRegistViewPhoneWatcher(this));
		mEdCode.addTextChangedListener(new PopRegistViewCodeWatcher(this));
		setVisibility(View.GONE);
	}

	/** Starts watching the SMS inbox for the code, once. */
	public void initIdentifyCode(Activity activity) {
		if (mSmsContent == null) {
			mSmsContent = new SmsContent(activity, new Handler(), mEdCode);
			activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsContent);
		}
		mEdCode.setText("");
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mSmsContent != null) {
			mContext.getContentResolver().unregisterContentObserver(mSmsContent);
			mSmsContent = null;
		}
		super.onDetachedFromWindow();
	}

	/** Shows a known phone instead of the phone input. */
	public void hasPhoneShow(String phone) {
		String[] parts = Utils.resolveStringPhone(phone);
		mTvCountryCode.setText("+" + parts[0]);
		mTvCountryCode.setVisibility(View.GONE);
		mLlPhone.setVisibility(View.GONE);
		mTvPhone.setText(parts[1]);
		mTvPhone.setVisibility(View.VISIBLE);
	}

	public void noPhoneShow() {
		mTvPhone.setVisibility(View.GONE);
		mTvCountryCode.setVisibility(View.VISIBLE);
		mLlPhone.setVisibility(View.VISIBLE);
		mEdPhone.requestFocus();
	}

	/** Keeps the phone whose face was missing, to be shown again when the view comes back. */
	public void missUserFace(String phone) {
		mTvREdPhonetexting = phone;
		edphoneSetText(Utils.resolveStringPhone(phone)[1]);
	}

	public boolean rcountrycodeVisible() {
		return mTvCountryCode.getVisibility() == View.VISIBLE;
	}

	public boolean rbedphoneVisible() {
		return mLlPhone.getVisibility() == View.VISIBLE;
	}

	public void countryCodeSetText(String name, String code) {
		mTvCountryName.setText(name);
		mTvCountryCode.setText("+" + code);
	}

	/** The typed phone in the SDK's form, e.g. "86-13800000000". */
	public String subPhone() {
		return mTvCountryCode.getText().toString().substring(1) + "-" + mEdPhone.getText().toString().trim();
	}

	public void edphoneSetText(String phone) {
		mEdPhone.setText(phone);
		mEdPhone.setSelection(mEdPhone.length());
	}

	public String edCode() {
		return mEdCode.getText().toString().trim();
	}

	/** A code is on its way: the code field takes the focus and the code button waits. */
	public void requestCode() {
		mBtnIdentifyCode.setEnabled(false);
		mEdCode.requestFocus();
	}

	public void setSMSBtnStarTime() {
		if (mSmsContent != null) {
			mSmsContent.setSMSBtnStarTime();
		}
	}

	public void setSMSNetStarTime() {
		if (mSmsContent != null) {
			mSmsContent.setSMSNetStarTime();
		}
	}

	public void phoneCodeError() {
		mEdCode.setText("");
		mEdCode.setHint(MResource.getIdByName(mContext, "string", "superid_tips_codeerror"));
	}

	public void identifyCodeSetUnable() {
		mBtnIdentifyCode.setEnabled(false);
	}

	public void timeMoreThan0(int seconds) {
		mBtnIdentifyCode.setText(seconds + "s");
	}

	public void timeLessThan0() {
		mBtnIdentifyCode.setText(MResource.getIdByName(mContext, "string", "superid_action_getcode"));
		mBtnIdentifyCode.setEnabled(true);
	}

	/** Leaves the register button disabled for the next code. */
	public void btnRegShow() {
		mBtnRegist.setClickable(false);
		mEdCode.setText("");
	}

	public void hideRbedKeyBoard() {
		Utils.showKeyBoard(false, mEdPhone, mContext);
	}
}
