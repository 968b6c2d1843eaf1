/*
 * fillAndKill rebuilds the packages field from the running processes, listing each package once
 * and never this app's own. It then asks the ActivityManager to kill the background processes of
 * each listed package.
 */
package com.melnenix.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台进程清理：收集正在运行的其他应用进程并结束它们
 */
public class TaskInfoUtils {

    private Context context;
    private ActivityManager activityManager;
    private List<String> packages = new ArrayList<String>();

    public TaskInfoUtils(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void fillAndKill() {
        packages.clear();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the list then stays empty and nothing is killed.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // One process can carry several packages; contains() keeps each package once.
                for (String pkg : info.pkgList) {
                    if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                        packages.add(pkg);
                    }
                }
            }
        }
        for (String pkg : packages) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
            activityManager.killBackgroundProcesses(pkg);
        }
    }
}
