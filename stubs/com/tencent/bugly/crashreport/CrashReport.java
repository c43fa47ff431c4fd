// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport and CrashReport.UserStrategy
// (a crash-reporting service that cannot be had here), under the SDK's own member names. It keeps the
// settings it is given and sends nothing; crashes are left to the default handler.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static Context context;
    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;
    private static UserStrategy strategy;

    /** Marks this device as a development device. */
    public static void setIsDevelopmentDevice(Context ctx, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void initCrashReport(Context ctx, String id, boolean isDebug, UserStrategy userStrategy) {
        context = ctx;
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
    }

    public static class UserStrategy {

        private final Context context;
        private String appVersion;
        private String appChannel;
        private String appPackageName;

        public UserStrategy(Context context) {
            this.context = context;
        }

        /** Sets the app version. */
        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        /** Sets the app channel. */
        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        /** Sets the app package name. */
        public UserStrategy setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }
    }
}
