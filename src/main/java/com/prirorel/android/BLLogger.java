/*
 * Writes messages to Android logcat under the shared Consts.LogTag, prefixed with the caller's
 * tag; info, error and warning calls also add a line to the Crashlytics log, while debug and
 * verbose stay in logcat only.
 */
package com.prirorel.android;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BLLogger 
{
    public static void i(String tag, String msg)
    {
        Log.i(Consts.LogTag, tag + ": " + msg);
        // The level is written into the text because a Crashlytics log line carries no priority of
        // its own.
        FirebaseCrashlytics.getInstance().log(Consts.LogTag + " " + tag + " info: " + msg);
    }

    public static void e(String tag, String msg)
    {
        Log.e(Consts.LogTag, tag + ": " + msg);
        FirebaseCrashlytics.getInstance().log(Consts.LogTag + " " + tag + " error: " + msg);
    }

    public static void w(String tag, String msg)
    {
        Log.w(Consts.LogTag, tag + ": " + msg);
        FirebaseCrashlytics.getInstance().log(Consts.LogTag + " " + tag + " warning: " + msg);
    }

    public static void d(String tag, String msg)
    {
        Log.d(Consts.LogTag, tag + ": " + msg);
    }

    public static void v(String tag, String msg)
    {
        Log.v(Consts.LogTag, tag + ": " + msg);
    }
}
