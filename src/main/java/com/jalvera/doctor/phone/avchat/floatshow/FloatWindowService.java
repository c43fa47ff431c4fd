/*
 * Service that owns a floating call window. Creating it inflates a small view with the current
 * call account and adds it above other windows; destroying it removes that view. A tap on the
 * window posts command 102 so the call screen comes back. onCreate runs once per service instance,
 * so calling start again while the service runs adds no second window.
 */
package com.jalvera.doctor.phone.avchat.floatshow;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频通话小窗：通话界面缩小后浮在其他界面之上，点击回到通话界面(102)。
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private View floatView;

    public static void start(Context context) {
        context.startService(new Intent(context, FloatWindowService.class));
    }

    /**
     * 把正在进行的通话缩成小窗
     */
    public static void show(Activity activity) {
        start(activity);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The account text is read once, when the window is created, and does not follow later
        // changes to the call.
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_window, null);
        ((TextView) floatView.findViewById(R.id.tv_float_account)).setText(AVChatManager.getInstance().getCallInfo());
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AvChatCommand(102));
            }
        });

        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays, while older
        // versions use the deprecated TYPE_PHONE. Either type needs the draw-over-other-apps
        // permission, or addView throws.
        @SuppressWarnings("deprecation")
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // With TOP|END gravity, y is the offset from the top edge: on a screen 1920 pixels high
        // the window sits 384 pixels down, at the right edge.
        params.y = getResources().getDisplayMetrics().heightPixels / 5;
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        // Pairs with addView in onCreate; if this were skipped, the view would stay on screen
        // after the service ends.
        windowManager.removeView(floatView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
