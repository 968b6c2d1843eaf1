/*
 * Reacts to edits of PopLoginView's phone field by logging deletions to the analytics object on
 * Aty_BaseFaceDetect.sInstance, showing or hiding the clear button, and colouring the login button
 * and setting whether it is clickable. It reads and writes PopLoginView's fields directly, and
 * mLastPhoneLength carries the previous length from one call to the next.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fendetia.facesdk.activity.Aty_BaseFaceDetect;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;

final class PopLoginViewPhoneWatcher implements TextWatcher {
	private PopLoginView popLoginView = null;
	PopLoginViewPhoneWatcher(PopLoginView popLoginView) {
		this.popLoginView = popLoginView;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Deletion tracking runs only while the country code label equals "+86". For any other
		// code, mLastPhoneLength is left untouched.
		if(popLoginView.mTvCountryCode.getText().equals("+86")) {
			// -100 means no length has been recorded yet
			if (popLoginView.mLastPhoneLength != -100 && popLoginView.mLastPhoneLength > s.length()){
				Aty_BaseFaceDetect.sInstance.mEAnalytics.addLoginPhoneBack(1);
				// A shrink that ends at exactly 10 characters, such as removing one digit from 11,
				// is logged a second time by its own counter.
				if(s.length() == 10) {
					//addLoginPhoneBack11
					Aty_BaseFaceDetect.sInstance.mEAnalytics.addLoginPhoneBack11(1);
				}
			}
			// Updated on every edit, growth included, so each call compares against the length
			// right before it.
			popLoginView.mLastPhoneLength = s.length();
		}
		if (s.length() == 0) {
			popLoginView.mBtnClear.setVisibility(View.GONE);
		} else {
			popLoginView.mBtnClear.setVisibility(View.VISIBLE);
		}
		// The flag from Utils.appActionRight with the key "internationalSMS" is passed straight
		// into the number check. Only the button's colour and clickability change; its enabled
		// state is not touched.
		if(Utils.isMobileNO(String.valueOf(s), Utils.appActionRight(popLoginView.mContext, "internationalSMS"))) {
			popLoginView.mBtnLogin.setTextColor(
					popLoginView.getResources().getColor((MResource.getIdByName(popLoginView.mContext, "color", "s_color_font_darkbule"))));
			popLoginView.mBtnLogin.setClickable(true);
		} else {
			popLoginView.mBtnLogin.setTextColor(
					popLoginView.getResources().getColor((MResource.getIdByName(popLoginView.mContext, "color", "s_color_font_hightlight_disable"))));
			popLoginView.mBtnLogin.setClickable(false);
		}
	}
}
