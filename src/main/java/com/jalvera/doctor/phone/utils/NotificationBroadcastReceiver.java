/*
 * Handles a tapped notification. It clears the notification with id 0, then, only while the doctor
 * is logged in, opens the screen named by the intent's action.
 */
package com.jalvera.doctor.phone.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvera.doctor.phone.activitys.InquiryHistoryActivity;
import com.jalvera.doctor.phone.activitys.MainActivity;
import com.jalvera.doctor.phone.status.DoctorStatusManager;

//通知点击后跳转至不同的页面
public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent intent) {
	    NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    if (nm != null) {
			// Id 0 is the id NotificationHelper posts under, so this removes that notification.
			nm.cancel(0);

			String action = intent.getAction();
			if (action != null && DoctorStatusManager.getInstance().isLoggedIn()) {
				switch (action) {
					case "action_to_totreat":
						// Reuses the incoming intent with its extras. FLAG_ACTIVITY_NEW_TASK is
						// required when starting an activity from a receiver context. setFlags
						// replaces any flags the intent had.
						mContext.startActivity(intent.setClass(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						break;
					case "action_to_inq_his":
						mContext.startActivity(intent.setClass(mContext, InquiryHistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						break;
					case "action_to_already_accepted":
						mContext.startActivity(intent.setClass(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						break;
					// Unknown actions do nothing beyond clearing the notification.
					default:
						break;
	            }
			}
		}
	}
}
