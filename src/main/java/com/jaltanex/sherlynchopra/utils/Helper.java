/*
 * Answers whether a package has a running process by asking ActivityManager for the running app
 * processes and comparing each process name with the package name.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {

    /**
     * Tells whether a process of the given package is running. Since Android 5.1 the system only
     * reports the caller's own processes, so for another package this is normally false and the
     * caller goes on to launch it.
     */
    public static boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list counts as not running, rather than throwing.
        if (activityManager == null) {
            return false;
        }
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                // The match is exact, so a package's extra processes, whose names carry a colon
                // suffix, are not counted.
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
