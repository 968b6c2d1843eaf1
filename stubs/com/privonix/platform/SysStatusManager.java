// Stand-in for the live SDK platform layer (not served): called members only.
// The native engine is absent: it keeps what it is told for a test to read.
package com.privonix.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SysStatusManager {
    public static byte[] systemInfo;
    public static byte[] configInfo;
    public static int appState = -1;

    static void init(Context context) {
    }

    static int getNetType(Context context) {
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    static void initSystemInfo(byte[] info) {
        systemInfo = info;
    }

    static void setConfigInfo(byte[] info) {
        configInfo = info;
    }

    static void notifyAppState(int state, long timeMillis) {
        appState = state;
    }

    static Boolean isForeGround(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    static void updateAppStatus() {
    }
}
