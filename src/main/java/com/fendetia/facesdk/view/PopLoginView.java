/*
 * Builds the phone-login pop-up from the superid_view_poplogin layout, looks up its views by
 * resource name, and starts hidden. A PopLoginViewPhoneWatcher built with this view reacts to
 * edits of the phone field. initShow replays the watcher on the current text, so the buttons match
 * a phone that was set beforehand. formatPhone joins the shown country code and the phone, so
 * setCountryCode must have run first.
 */
package com.fendetia.facesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;

/**
 * The pop-up where the user types the phone to log in with, under a country code.
 */
public class PopLoginView extends RelativeLayout {
	/**
	 * These fields are package-private, so other classes in this package can read and change them.
	 */
	Context mContext;
	TextView mTvCountryCode;
	View mBtnClear;
	TextView mBtnLogin;
	/**
	 * Starts at -100, which no text length can equal, so the first length compared always differs
	 * from it.
	 */
	int mLastPhoneLength = -100;

	private final View mLlCountry;
	private final TextView mTvCountryName;
	private final EditText mEdPhone;
	private final PopLoginViewPhoneWatcher mWatcher;

	public PopLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout is inflated into this view itself, so the findViewById calls below search the
		// pop-up's own children.
		LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "superid_view_poplogin"), this);
		mLlCountry = findViewById(MResource.getIdByName(context, "id", "ll_lcountry"));
		mTvCountryName = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_lcountryname"));
		mTvCountryCode = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_lcountrycode"));
		mEdPhone = (EditText) findViewById(MResource.getIdByName(context, "id", "ed_lphone"));
		mBtnClear = findViewById(MResource.getIdByName(context, "id", "btn_lclear"));
		mBtnLogin = (TextView) findViewById(MResource.getIdByName(context, "id", "btn_login"));
		mWatcher = new PopLoginViewPhoneWatcher(this);
		mEdPhone.addTextChangedListener(mWatcher);
		// The pop-up starts hidden; showing it is left to the caller.
		setVisibility(View.GONE);
	}

	/** Other countries can be chosen only with the app's internationalSMS right. */
	public void countryCode() {
		// Hiding the row leaves the country code that is already shown in place.
		mLlCountry.setVisibility(Utils.appActionRight(mContext, "internationalSMS") ? View.VISIBLE : View.GONE);
	}

	/** Enables the input and sets the buttons for the phone already in it. */
	public void initShow() {
		wigetEnable();
		// Calling the watcher by hand runs the same logic that typing would, for text set before
		// the pop-up was shown.
		mWatcher.afterTextChanged(mEdPhone.getText());
	}

	public void setCountryCode(String name, String code) {
		mTvCountryName.setText(name);
		// The '+' is kept in the shown text; formatPhone strips it again with substring(1).
		mTvCountryCode.setText("+" + code);
	}

	/** The typed phone in the SDK's form, e.g. "86-13800000000". */
	public String formatPhone() {
		// substring(1) drops the '+' and needs a non-empty code text. Only the phone is trimmed:
		// "+86" and " 138 " give "86-138".
		return mTvCountryCode.getText().toString().substring(1) + "-" + mEdPhone.getText().toString().trim();
	}

	public void edphoneSetText(String phone) {
		mEdPhone.setText(phone);
		// Puts the cursor at the end of the new text.
		mEdPhone.setSelection(mEdPhone.length());
	}

	public void btnSetText(int resId) {
		mBtnLogin.setText(resId);
	}

	public void wigetEnable() {
		mEdPhone.setEnabled(true);
		mBtnClear.setEnabled(true);
	}

	public void wigetUnable() {
		mEdPhone.setEnabled(false);
		mBtnClear.setEnabled(false);
		// wigetEnable does not restore the login button's clickability.
		mBtnLogin.setClickable(false);
	}

	public void showKeyBoard() {
		// The field takes focus first, so the keyboard that is shown is for it.
		mEdPhone.requestFocus();
		Utils.showKeyBoard(true, mEdPhone, mContext);
	}

	public void hideKeyBoard() {
		Utils.showKeyBoard(false, mEdPhone, mContext);
	}
}
