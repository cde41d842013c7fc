/*
 * Restores every scheduled notification when this receiver gets a broadcast, and logs the outcome.
 * Any exception from the restore is caught and logged, so the receiver never throws.
 */
package com.prirorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// This is used to wake up our app and restore all scheduled notifications
// after device reboot.
public class RebootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			BLLogger.i("RebootReceiver", "Its alive after reboot!");
			BLNotificationManager.RestoreAllNotifs(context);
		} catch(Exception ex) {
			BLLogger.e("RebootReceiver", "RestoreAllNotifs Failed!");
		}
	}
}
