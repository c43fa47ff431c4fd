/*
 * Shows a short, centred toast built from the application context, so that code without an
 * activity can report messages. Toast.makeText needs a thread with a Looper, such as the main
 * thread.
 */
package com.jalvera.doctor.phone.widgets;

import android.view.Gravity;
import android.widget.Toast;

import com.jalvera.doctor.phone.SRApplication;

public class ToastUtil {
    public static void show(String msg) {
        showWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(String msg, int duration) {
        Toast toast = Toast.makeText(SRApplication.getAppContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
