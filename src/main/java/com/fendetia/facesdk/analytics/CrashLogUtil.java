/*
 * Both static helpers return plain text: one prints a throwable's stack trace, with its causes,
 * into a string, and the other gives a JSON object of the package name and its version name and
 * code.
 */
package com.fendetia.facesdk.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of a crash report: the stack trace and the app it happened in.
 */
final class CrashLogUtil {

	static String getExceptionInfo(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	static String getContextInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			info.put("package", context.getPackageName());
			// If this lookup fails, the JSON still holds the package name, because that was put in
			// first.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.put("versionName", pi.versionName);
			info.put("versionCode", pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}
}
