/*
 * Base fragment for user-center screens: it defines shared integer message codes, creates an image
 * loader tied to the host activity on attach, and holds the displayed UserInfo behind a plain
 * getter and setter.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.melnenix.entity.UserInfo;
import com.melnenix.util.BaseWisdomImgLoad;

public class BaseUserCenterFragment extends Fragment {
	public static final int MSG_LOGIN_ERROR = 1;
	public static final int MSG_PHOTO_COMPLETE = 2;
	public static final int MSG_GUANZHU_COMPLETE = 3;
	public static final int MSG_LIKE_COMPLETE = 4;
	public static final int MSG_FENSHI_COMPLETE = 5;
	public static final int POST_ERROR = 6;
	public static final int DELETE_HISTORY_LIVE = 7;
	public UserInfo mUserInfo = null;
	public BaseWisdomImgLoad mBaseWisdomImgLoad;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failure while building the loader is only printed, so mBaseWisdomImgLoad can stay null
		// and subclasses must not assume it exists.
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}
	
}
