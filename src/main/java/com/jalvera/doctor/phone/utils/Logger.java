/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the tag "doctor_app",
 * while warnings always need an explicit tag.
 */
package com.jalvera.doctor.phone.utils;

import android.util.Log;

public class Logger {
    /**
     * One shared tag, so a single log filter shows every one-argument call.
     */
    private static final String TAG = "doctor_app";

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
