/*
 * Handles a notification-dismissed broadcast: other actions are ignored, and for a matching one
 * the group id and fire time extras are read and passed to BLNotificationManager.RemoveNotifsGroup
 * to remove that group.
 */
package com.prirorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(Consts.NOTIFICATION_DISMISSED_ACTION_ID)) {
			return;
		}
		
		final int group_id = intent.getExtras().getInt(Consts.NOTIFICATION_DISMISSED_GROUP_KEY);
		final long fire_time = intent.getExtras().getLong(Consts.NOTIFICATION_DISMISSED_FIRETIME_KEY);
		BLLogger.i("NotificationDismissedReceiver", "onReceive group_id = "+group_id+" fire_time = "+fire_time);
        BLNotificationManager.RemoveNotifsGroup(context, fire_time, group_id);
	}

}
