/*
 * Writes info and error messages to the Android log under the tag "SuperID".
 */
package com.fendetia.facesdk.common;

import android.util.Log;

public class DebugMode {
	private static final String TAG = "SuperID";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
