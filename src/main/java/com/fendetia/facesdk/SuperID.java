package com.fendetia.facesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fendetia.facesdk.activity.Aty_FaceDetect;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MD5;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.net.MsdkAppToken;
import com.fendetia.facesdk.net.MsdkUpdateAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the face sign-in SDK. The app id and secret are read from the manifest's
 * meta-data "app_id" and "app_secret".
 */
public class SuperID {

	public interface SuccessCallback {
		public void onSuccess(String result);
	}

	public interface FailCallback extends MsdkAppToken.FailCallback {
	}

	public interface IntSuccessCallback extends MsdkUpdateAppInfo.SuccessCallback {
	}

	public interface IntFailCallback extends MsdkUpdateAppInfo.FailCallback {
	}

	/** Opens the face screen for login; its result code (101 login, 109 register, ...) comes back to the activity. */
	public static void faceLogin(Activity activity) {
		Intent intent = new Intent(activity, Aty_FaceDetect.class);
		intent.putExtra(SDKConfig.INTENT_ACTION, SDKConfig.INTENT_ACTION_LOGIN);
		activity.startActivityForResult(intent, SDKConfig.INTENT_ACTION_LOGIN);
	}

	/** Key and value pairs as one JSON object text. */
	public static String formatInfo(Context context, String... keyValues) {
		JSONObject info = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				info.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	/** Gets a new app token and caches it with the device id; success hands on the token. */
	public static void requestApptoken(final Context context, final SuccessCallback successCallback,
			FailCallback failCallback) {
		final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		new MsdkAppToken(context, metaData(context, SDKConfig.KEY_APPID, "YOUR_SUPERID_APP_ID"),
				metaData(context, SDKConfig.KEY_APPSECRET, "YOUR_SUPERID_APP_SECRET"), "Android",
				context.getPackageName(), androidKey(context), Build.MODEL,
				formatInfo(context, SDKConfig.KEY_DEVICEID, deviceId, SDKConfig.KEY_OSVERSION, Build.VERSION.RELEASE),
				new MsdkAppToken.SuccessCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						String appToken = data.optString(SDKConfig.KEY_APPTOKEN);
						Cache.saveCached(context, SDKConfig.KEY_APPTOKEN, appToken, SDKConfig.KEY_DEVICEID, deviceId);
						successCallback.onSuccess(appToken);
					}
				}, failCallback);
	}

	/** Sends the app's user info for the signed-in user. */
	public static void updateAppInfo(Context context, String info, IntSuccessCallback successCallback,
			IntFailCallback failCallback) {
		new MsdkUpdateAppInfo(context, Cache.getCached(context, SDKConfig.KEY_APPTOKEN),
				Cache.getCached(context, SDKConfig.KEY_ACCESSTOKEN), info, successCallback, failCallback);
	}

	/** Hands in the analytics still buffered; they stay buffered until an upload succeeds. */
	public static void requestUploadData(Context context) {
		ExperientialAnalytics.getAnalyticsInstance(context).uploadAnalytics();
	}

	private static String metaData(Context context, String key, String placeholder) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? placeholder : meta.getString(key, placeholder);
		} catch (PackageManager.NameNotFoundException e) {
			return placeholder;
		}
	}

	/** MD5 of the app's signing certificate, "" when the package has none. */
	private static String androidKey(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return signatures == null || signatures.length == 0 ? "" : MD5.hexdigest(signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
