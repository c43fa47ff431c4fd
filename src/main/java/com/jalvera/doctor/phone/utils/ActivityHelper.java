package com.jalvera.doctor.phone.utils;

import android.app.Activity;

import com.jalvera.doctor.phone.activitys.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities. BaseActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity but the main screen, e.g. when the account is kicked out: the
     * main screen stays to tell why, until the login screen it opens closes it (attach).
     */
    public static void finishAllActivities() {
        // A copy is walked, because finishing may remove entries from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing() && !(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Makes the given activity the only one left: every other tracked activity is finished. The
     * login screen calls this, as it may be reached from a kick-out or a logout.
     */
    public static void attach(Activity activity) {
        for (Activity other : new ArrayList<>(activities)) {
            if (other != activity && !other.isFinishing()) {
                other.finish();
            }
        }
    }
}
