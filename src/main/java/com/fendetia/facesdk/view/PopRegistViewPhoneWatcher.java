/*
 * Reacts to edits of PopRegistView's phone field. It logs deletions under the "+86" country code,
 * toggles the clear button, and stores the text in mTvREdPhonetexting for
 * PopRegistViewCodeWatcher. It then sets the identify-code and register buttons from two facts:
 * whether Utils.isMobileNO accepts the number, and whether mCodeTexting, written by the code
 * watcher, holds exactly four characters.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fendetia.facesdk.activity.Aty_BaseFaceDetect;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;

final class PopRegistViewPhoneWatcher implements TextWatcher {
	private PopRegistView popRegistView = null;
	PopRegistViewPhoneWatcher(PopRegistView popRegistView) {
		this.popRegistView = popRegistView;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {

		// Only the "+86" label enables deletion counting. Under other codes, mLastPhoneLength
		// keeps its old value.
		if(popRegistView.mTvCountryCode.getText().equals("+86")) {
			// -100 means no length has been recorded yet
			if (popRegistView.mLastPhoneLength != -100 && popRegistView.mLastPhoneLength > s.length()){
				Aty_BaseFaceDetect.sInstance.mEAnalytics.addRegistPhoneBack(1);
				// Shrinking to exactly 10 characters, for example from 11, is also counted by
				// addRegistPhoneBack11.
				if(s.length() == 10) {
					//RegisterPhoneBack11
					Aty_BaseFaceDetect.sInstance.mEAnalytics.addRegistPhoneBack11(1);
				}
			}
			popRegistView.mLastPhoneLength = s.length();
		}
		
		if(s.length() == 0) {
			popRegistView.mBtnRbClear.setVisibility(View.GONE);
		}else {
			popRegistView.mBtnRbClear.setVisibility(View.VISIBLE);
		}
		// Saved so the code watcher can fall back to the typed number when the phone label does
		// not hold a valid one.
		popRegistView.mTvREdPhonetexting = s.toString();

		// Valid number plus a 4-character code: both the register button and the identify-code
		// button are activated.
		if(Utils.isMobileNO(String.valueOf(s), Utils.appActionRight(popRegistView.mContext, "internationalSMS")) && popRegistView.mCodeTexting.length() == 4) {
			popRegistView.mBtnRegist.setTextColor(popRegistView.getResources().getColor((MResource.getIdByName(popRegistView.mContext, "color", "s_color_font_darkbule"))));
			popRegistView.mBtnRegist.setClickable(true);
			popRegistView.mBtnIdentifyCode.setBackgroundDrawable(popRegistView.getResources().getDrawable(MResource.getIdByName(popRegistView.mContext, "drawable", "superid_common_confirm_btn_normal")));
			popRegistView.mBtnIdentifyCode.setEnabled(true);
		} else if(Utils.isMobileNO(String.valueOf(s), Utils.appActionRight(popRegistView.mContext, "internationalSMS"))){
			popRegistView.mBtnIdentifyCode.setBackgroundDrawable(popRegistView.getResources().getDrawable(MResource.getIdByName(popRegistView.mContext, "drawable", "superid_common_confirm_btn_normal")));
			popRegistView.mBtnIdentifyCode.setEnabled(true);
		} else{
			popRegistView.mBtnIdentifyCode.setBackgroundDrawable(popRegistView.getResources().getDrawable(MResource.getIdByName(popRegistView.mContext, "drawable", "superid_common_confirm_btn_normal_disable")));
			popRegistView.mBtnIdentifyCode.setEnabled(false);
			popRegistView.mBtnRegist.setTextColor(popRegistView.getResources().getColor((MResource.getIdByName(popRegistView.mContext, "color", "s_color_font_hightlight_disable"))));
			popRegistView.mBtnRegist.setClickable(false);
		}

	}
}
