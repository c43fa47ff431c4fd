/*
 * Posts a high-priority notification with the app name as title and the given message. Tapping it
 * sends the given intent as a broadcast, for a receiver such as NotificationBroadcastReceiver to
 * act on.
 */
package com.jalvera.doctor.phone.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;

public class NotificationHelper {
    public static void showNotification(Context context, String message, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, intents with the same action and target
        // share one PendingIntent whose extras each call overwrites.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // "new_message" must match the channel id created below.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "new_message").setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setContentTitle(SRApplication.getInstance().getString(R.string.app_name))
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSmallIcon(R.mipmap.icon_logo)
                        .setDefaults(NotificationCompat.DEFAULT_ALL);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) // Android 8+ shows nothing on a channel that does not exist
            mNotifyMgr.createNotificationChannel(new android.app.NotificationChannel("new_message", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        // Id 0 makes each call replace the previous notification, so only the latest message
        // shows.
        mNotifyMgr.notify(0, mBuilder.build());
    }
}
