package com.melnenix.util;

import android.text.TextUtils;
import android.util.Log;

import com.melnenix.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class FocisIdsUtils {
	private static String userCorelation = "";
	public static List<String> getFocusIds(){
		List<String> mFocusIds = new ArrayList<String>();
		try {
			// userCorelation is static, so if this lookup throws, it is cleared rather than
			// keeping the value from the previous call.
			userCorelation = CoreService.mUserInfo.getUserCorelation().trim();
		} catch (Exception e) {
			userCorelation = "";
			Log.e("e", e.toString());
		}
		if ((!"".equals(userCorelation)) || (!TextUtils.isEmpty(userCorelation))
				|| (userCorelation != null) || (!userCorelation.isEmpty())
				|| (!"null".equals(userCorelation)) || ("null" != userCorelation)) {
			String[] userCorelationArr = userCorelation.split(",");
			for (int i = 0; i < userCorelationArr.length; i++) {
				mFocusIds.add(userCorelationArr[i]);
			}
		}else {
			return null;
		}
		return mFocusIds;
	}
}
