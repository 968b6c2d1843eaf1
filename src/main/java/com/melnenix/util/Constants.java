package com.melnenix.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class Constants {
	/**
	 * Screen size in pixels, read from the system display when the class loads and again by
	 * loadFromContext.
	 */
	public static int PHONE_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int PHONE_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
	public static String PHONE_MODEL = Build.MODEL;

	public static void loadFromContext(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		PHONE_WIDTH = metrics.widthPixels;
		PHONE_HEIGHT = metrics.heightPixels;
		PHONE_MODEL = Build.MODEL;
	}
}
