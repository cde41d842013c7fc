package com.prirorel.android;

import android.app.Notification;

/**
 * Pairs a built notification with the id it is posted under. In mGroupID that is either the
 * entry's mUniqueId or groupID + SUMMARY_BASE_ID.
 */
final class BLNotificationObject
{
    public int mGroupID;
    public Notification mNotification;
    public BLNotificationObject(int id, Notification n)
    {
        mGroupID = id;
        mNotification = n;
    }
}
