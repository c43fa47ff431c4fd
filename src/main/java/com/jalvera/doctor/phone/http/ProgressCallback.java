package com.jalvera.doctor.phone.http;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A callback that shows a progress dialog on the activity while its request runs.
 */
public abstract class ProgressCallback extends ResponseCallback {

    private final Activity activity;
    private final String message;
    private ProgressDialog dialog;

    public ProgressCallback(Activity activity) {
        this(activity, "加载中...");
    }

    public ProgressCallback(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public Activity getContext() {
        return activity;
    }

    @Override
    public void onStart() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onFinish() {
        // A finishing activity's window goes away with it; dismissing then would fail.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
