/*
 * Reacts to edits of PopRegistView's verification code field by logging code deletions to
 * analytics and storing the current code in mCodeTexting, where PopRegistViewPhoneWatcher reads
 * it. The register button becomes clickable only when the code has exactly four characters and the
 * phone check below passes. Both watchers share state through PopRegistView's fields, so each
 * one's decision depends on the text the other last stored.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.fendetia.facesdk.activity.Aty_BaseFaceDetect;
import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;

final class PopRegistViewCodeWatcher implements TextWatcher {
	private PopRegistView popRegistView = null;
	PopRegistViewCodeWatcher(PopRegistView popRegistView) {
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

		// -100 means no length has been recorded yet
		if (popRegistView.mLastCodeLength != -100 && popRegistView.mLastCodeLength > s.length()){
			
			Aty_BaseFaceDetect.sInstance.mEAnalytics.addCodeBack(1);
			
			// A shrink that ends at 3 characters, for example deleting one character of a full
			// 4-character code, is also counted by addCodeBack4.
			if(s.length() == 3) {
				Aty_BaseFaceDetect.sInstance.mEAnalytics.addCodeBack4(1);
			}
		}
		// Stored on every edit so the next call can tell a deletion from an insertion.
		popRegistView.mLastCodeLength = s.length();
		popRegistView.mCodeTexting = s.toString();
		
		
		// Stays true, so the phone is not checked at all, when Aty_FaceDetect.sIsPhoneNull is
		// false. Otherwise the mTvPhone text is tried first. If it fails, the text last typed into
		// the phone field, stored as mTvREdPhonetexting by the phone watcher, decides.
		boolean checkPhoneNull = true;
		if (Aty_FaceDetect.sIsPhoneNull) {
			if(!Utils.isMobileNO(popRegistView.mTvPhone.getText().toString(), Utils.appActionRight(popRegistView.mContext, "internationalSMS"))) {
				checkPhoneNull = Utils.isMobileNO(popRegistView.mTvREdPhonetexting, Utils.appActionRight(popRegistView.mContext, "internationalSMS"));
			}
		}
		// Both conditions must hold. For example, a 4-character code with an invalid phone leaves
		// the button grey and not clickable.
		if(s.length() == 4  && checkPhoneNull) {
			popRegistView.mBtnRegist.setTextColor(popRegistView.getResources().getColor((MResource.getIdByName(popRegistView.mContext, "color", "s_color_font_darkbule"))));
			popRegistView.mBtnRegist.setClickable(true);
		} else {
			popRegistView.mBtnRegist.setTextColor(popRegistView.getResources().getColor((MResource.getIdByName(popRegistView.mContext, "color", "s_color_font_hightlight_disable"))));
			popRegistView.mBtnRegist.setClickable(false);
		}
	}
}
