/*
 * Detects a double tap on Aty_BaseFaceDetect. After one, it disables the root's clicks, hides the
 * pop view and schedules NightModeRunnable 800 ms later.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

final class BackTapListener implements View.OnClickListener{

	Aty_BaseFaceDetect activity;

	BackTapListener(Aty_BaseFaceDetect activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A gap over 300 ms since the first tap resets count. For example, taps at 1000 and 1200
		// ms reach count 2 and trigger, while taps at 1000 and 1500 ms restart counting from 1500.
		if(activity.pendingTapTime !=0) {
			long current = System.currentTimeMillis();
			if(current - activity.pendingTapTime > 300){
				activity.count = 0;
			}
		}
		activity.count++;
		if(activity.count == 1){
			activity.pendingTapTime = System.currentTimeMillis();
		}else if(activity.count == 2){
			activity.tapReleaseTime = System.currentTimeMillis();
			if(activity.tapReleaseTime - activity.pendingTapTime < 300){
				activity.mRlroot.setClickable(false);
				activity.hidePopView();
				activity.mHandler.postDelayed(new NightModeRunnable(this), 800);
			}
		}
	}

}
