// Stand-in for the live media SDK's logger (not served): writes to android.util.Log, tagged with the caller's class.
package com.zalsaza.live.utils;

import android.util.Log;

public class YCLog {
    public static void info(Object caller, String format, Object... args) {
        Log.i(tag(caller), text(format, args));
    }

    public static void debug(Object caller, String format, Object... args) {
        Log.d(tag(caller), text(format, args));
    }

    public static void error(Object caller, Object message) {
        Log.e(tag(caller), String.valueOf(message));
    }

    private static String tag(Object caller) {
        return (caller instanceof Class ? (Class<?>) caller : caller.getClass()).getSimpleName();
    }

    private static String text(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
