/*
 * Receives the scheduled notification broadcast and, unless the game is on screen, posts every
 * notification built for the stored id and fire time. While the activity is visible the pending
 * notification is removed instead. Posting goes through NotificationManagerCompat, taking one of
 * two paths chosen by a flag in the notification's extras.
 */
package com.prirorel.android;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationManagerCompat.NotifyTask;
import androidx.core.app.NotificationManagerCompat.SideChannelManager;

public class BroadcastNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (!intent.getAction().equals(Consts.NOTIFICATION_BROADCAST_ACTION))
			return;

		int notif_id = intent.getExtras().getInt("ID");
		long fire_time = intent.getExtras().getLong("fireTime");

		BLLogger.i(Consts.LogTag, "BrodcastNotificationReceiver.onReceive notif_id = " + notif_id + " fire_time = " + fire_time);

		if ((MainActivity.mSingleton != null) && GameApp.self.isActivityVisible()) {
			BLNotificationManager.RemoveNotif(notif_id, MainActivity.mSingleton);
			return;
		}

		// Null entries are skipped; each notification is posted under its mNotificationID, which
		// holds the entry's unique id (or the group summary's id), so entries sharing a unique id
		// replace one another.
		for (BLNotificationObject notificationObject : BLNotificationManager.CreateNotificationObject(context, notif_id, fire_time)) {
			if (notificationObject != null) {
				NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
				int notificationID		 = notificationObject.mNotificationID;
				Notification notification = notificationObject.mNotification;

				Bundle extras = NotificationCompat.getExtras(notification);
				if ((extras != null) && extras.getBoolean("android.support.useSideChannel")) {
					NotifyTask notifyTask;
					notifyTask = new NotifyTask(context.getPackageName(), notificationID, notification);
					// The static sSideChannelManager is created at most once, under the sLock lock,
					// before the task is sent through it.
					synchronized (NotificationManagerCompat.sLock) {
						if (NotificationManagerCompat.sSideChannelManager == null) {
							NotificationManagerCompat.sSideChannelManager = new SideChannelManager(context.getApplicationContext());
						}
						NotificationManagerCompat.sSideChannelManager.mHandler.obtainMessage(0, notifyTask).sendToTarget();
					}
					notificationManager.mNotificationManager.cancel(null, notificationID);
				} else {
					notificationManager.mNotificationManager.notify(null, notificationID, notification);
				}
			}
		}
    }
}
