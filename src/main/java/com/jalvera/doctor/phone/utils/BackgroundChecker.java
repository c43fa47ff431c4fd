/*
 * Reports whether this app's process runs at any importance other than foreground. It finds the
 * process by scanning the running processes for the one named after the package.
 */
package com.jalvera.doctor.phone.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * App是否处于后台
 */
public class BackgroundChecker {

    public static boolean isAppInBackground(Context context) {
        // Stays false when no process matches, so an unlisted app counts as not in the background.
        boolean isInBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.processName.equals(context.getPackageName())) {
                isInBackground = procInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
            }
        }

        return isInBackground;
    }
}
