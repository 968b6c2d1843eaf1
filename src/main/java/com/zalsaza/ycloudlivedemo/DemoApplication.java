package com.zalsaza.ycloudlivedemo;

import android.app.Application;

/**
 * Base application of the live demo; holds the app key the live screens log in with.
 */
public class DemoApplication extends Application {

	private static final int APP_KEY = 0;

	public int getAppKey() {
		return APP_KEY;
	}
}
