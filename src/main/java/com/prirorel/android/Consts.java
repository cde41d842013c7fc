/*
 * Holds shared static values: a log tag, action and extra keys for notification broadcasts,
 * preference and setting keys, a target frame rate and build flags. The fields are public and
 * non-final, so any code can reassign them at runtime.
 */
package com.prirorel.android;

public class Consts {
    public static String LogTag = "paris";
    public static String NOTIFICATION_BROADCAST_ACTION = "notification";
    public static String NOTIFICATION_DISMISSED_ACTION_ID = "notification_dismissed";
    public static String NOTIFICATION_DISMISSED_GROUP_KEY = "group_id";
    public static String NOTIFICATION_DISMISSED_FIRETIME_KEY = "fire_time";
    public static String NOTIFICATION_MAIN_ACTIVITY_SCROLL_TARGET = "scroll_target";

    public static int TARGET_FPS = 30;
    public static String INSTALL_REFERRER_PREF = "INSTALL_REFERRER_PREF";
    public static String PROFILE_DELETED = "profile_deleted";
    public static String SERVER_TYPE = "server_type";
    public static boolean DEV_BUILD = false;
    public static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    public static String UMP_REQUIRED = "ump_required"; //shared setting when ump required set
    public static String ADJUST_UMP_EVENT_HAS_BEEN_SENT = "adjust_ump_sent";
}
