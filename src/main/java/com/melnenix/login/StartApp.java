package com.melnenix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.melnenix.service.CoreService;

/**
 * Start after the first one: signs in again with the remembered account and opens the home
 * screen; without one, or when that sign-in fails, opens the login screen.
 */
public class StartApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		if (Setting.isAutoLogin() && !Setting.getLoginName().isEmpty()) {
			new LoginTask(null, this) {
				@Override
				protected void onPostExecute(Integer result) {
					if (result == LOGIN_TASK_SUCCESS) {
						startActivity(new Intent(StartApp.this, HomeWisdomRecommendActivity.class));
						startService(new Intent(StartApp.this, CoreService.class));
						finish();
					} else {
						toLogin();
					}
				}
			}.execute();
		} else {
			toLogin();
		}
	}

	private void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
