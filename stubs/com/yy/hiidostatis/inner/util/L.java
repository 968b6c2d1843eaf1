// Stand-in for the Hiido statistics SDK (not served): called members only.
package com.yy.hiidostatis.inner.util;

import android.util.Log;

public class L {
    private static final String TAG = "HiidoStatis";

    public static void brief(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(Object who, String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void warn(Object who, String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static void error(Object who, String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
