/*
 * Static helpers over the app's default SharedPreferences. Each call looks the preferences up
 * again from the given Context. The getter returns defaultValue when the key is absent. Each
 * setter writes one key with commit(), which writes synchronously on the calling thread and
 * returns whether the write succeeded.
 */
package com.melnenix.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写默认 SharedPreferences
 */
@SuppressWarnings("deprecation")
public class PreferenceUtils {

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static boolean setPrefInt(Context context, String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean setPrefString(Context context, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean setPrefBoolean(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
