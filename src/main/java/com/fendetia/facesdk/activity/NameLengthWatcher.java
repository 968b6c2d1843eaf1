/*
 * Caps the edited text at a weighted length of 20: characters in U+4E00 to U+9FA5 count 2, every
 * other character counts 1.
 */
package com.fendetia.facesdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class NameLengthWatcher implements TextWatcher {

	NameLengthWatcher(Aty_EditUserinfo undeal) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			String tmp = s.toString().substring(i, i + 1);
			if (tmp.matches("[\\u4e00-\\u9fa5]")) {// 中文等类型字符
				len += 2;// 长度2
			} else {
				len += 1;// 长度1
			}
			// Once the running total passes 20, everything from index i on is cut: ten such
			// characters make 20 and stay, an eleventh makes 22 and is removed.
			if (len > 20) {
				s.delete(i, s.length());
			}
		}
	}
}
