package com.prirorel.android;

import android.app.Notification;

/**
 * Pairs a built notification with the id it is posted under. mNotificationID is either the entry's
 * mUniqueId or groupID + SUMMARY_BASE_ID.
 */
final class BLNotificationObject
{
    public int mNotificationID;
    public Notification mNotification;
    public BLNotificationObject(int id, Notification n)
    {
        mNotificationID = id;
        mNotification = n;
    }
}
