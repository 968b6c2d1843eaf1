// Stand-in for the Hiido statistics SDK (not served): called members only.
package com.yy.hiidostatis.inner.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
    public static String getFileNameBindProcess(Context c, String name) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid() && !info.processName.equals(c.getPackageName())) {
                    return name + "_" + info.processName.replace(':', '_');
                }
            }
        }
        return name;
    }
}
