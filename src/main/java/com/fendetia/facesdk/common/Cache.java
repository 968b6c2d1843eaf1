/*
 * Wraps one SharedPreferences file, named by SDKConfig.SP_USERINFO and opened in private mode,
 * behind static helpers for string and int values. A lazily created singleton holds it. Each write
 * opens an editor and commits synchronously.
 */
package com.fendetia.facesdk.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Cache {

	private static Cache instance;
	private SharedPreferences preferences;

	private Cache(Context context) {
		this.preferences = context.getSharedPreferences(SDKConfig.SP_USERINFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * Not synchronized. The context from the first call creates the instance, and contexts passed
	 * later are ignored.
	 */
	private static Cache getInstance(Context context) {
		if (instance == null) {
			instance = new Cache(context);
		}
		return instance;
	}

	public static void clearCached(Context context) {
		SharedPreferences.Editor editor = getInstance(context).preferences.edit();
		editor.clear();
		editor.commit();
	}

	public static void deleCached(Context context, String... key) {
		SharedPreferences.Editor editor = getInstance(context).preferences.edit();
		for (int i = 0; i < key.length; i++) {
			editor.remove(key[i]);
		}
		editor.commit();
	}

	/**
	 * 缺省返回""
	 */
	public static String getCached(Context context, String key) {
		return getInstance(context).preferences.getString(key, "");
	}

	public static int getIntCached(Context context, String key, int defValue) {
		return getInstance(context).preferences.getInt(key, defValue);
	}

	/**
	 * 传入要缓存的key-value对数量必须是2的倍数
	 */
	public static void saveCached(Context context, String... args) {
		SharedPreferences.Editor editor = getInstance(context).preferences.edit();
		// Arguments are read as key, value pairs: ("a","1","b","2") stores a=1 and b=2. An odd
		// count makes args[i + 1] throw before commit, so none of the pairs is saved.
		for (int i = 0; i < args.length; i += 2) {
			editor.putString(args[i], args[i + 1]);
		}
		editor.commit();
	}

	public static void saveIntCached(Context context, String key, int value) {
		SharedPreferences.Editor editor = getInstance(context).preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
