/*
 * Finds which of the app's processes the code runs in by looking up the current pid in
 * ActivityManager's running process list. isMainProcess compares that name with the package name,
 * which is the main process's default name.
 */
package com.jalvera.doctor.phone.chat.util.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil {

    public static boolean isMainProcess(Context context){
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Blocks the calling thread, retrying every 100 ms until its pid appears with a non-empty
     * name. An interrupt is only logged and polling goes on, so the call has no timeout.
     */
    public static final String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String processName = null;
        // Poll until the current process shows up in the running process list
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if(info.pid == android.os.Process.myPid()){
                    processName = info.processName;
                    break;
                }
            }
            if(!TextUtils.isEmpty(processName)){
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
