/*
 * Stand-in for the Facebook SDK's LoginLogger: logs the login events through the events logger
 * b; c is the version of the installed Facebook app, null when there is none.
 */
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.appevents.AppEventsLoggerImpl;

public class LoginLogger {
    public final AppEventsLoggerImpl b = new AppEventsLoggerImpl();
    public final String c;

    public LoginLogger(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no Facebook app
        }
        c = version;
    }
}
