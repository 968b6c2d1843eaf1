/*
 * Static helpers for phone and email input checks, UTF-8 decoding, network and foreground state,
 * and dp-to-pixel conversion.
 */
package com.melnenix.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Util {

    /**
     * Eleven digits starting with 1, with a second digit from 3 to 9; e.g. 13812345678 matches and
     * 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 是否为服务器的六位状态码（如 221006）；0（没有应答）或 HTTP 状态码返回 false
     */
    public static boolean isContainNum(int code) {
        // A threshold test only: any value of 100000 or more passes, including values with more
        // than six digits.
        return code >= 100000;
    }

    public static String byteArray2Str(byte[] data) {
        return new String(data, Charset.forName("UTF-8"));
    }

    public static boolean isMobileNO(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process whose name equals the package name is checked; the method
                // returns as soon as that process is found.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Uses the system display metrics, so no Context is needed; adding 0.5 rounds to the nearest
     * pixel, e.g. 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
