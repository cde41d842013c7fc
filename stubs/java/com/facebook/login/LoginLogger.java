/*
 * Stand-in for the Facebook SDK's LoginLogger: logs the login events through the events logger
 * logger; facebookVersion is the version of the installed Facebook app, null when there is none.
 * newAuthorizationLoggingBundle starts the parameters of a login event for one attempt.
 */
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLoggerImpl;

public class LoginLogger {
    public final AppEventsLoggerImpl logger = new AppEventsLoggerImpl();
    public final String facebookVersion;

    public LoginLogger(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no Facebook app
        }
        facebookVersion = version;
    }

    public static Bundle newAuthorizationLoggingBundle(String authLoggerId) {
        Bundle parameters = new Bundle();
        parameters.putString("0_auth_logger_id", authLoggerId);
        parameters.putLong("1_timestamp_ms", System.currentTimeMillis());
        return parameters;
    }
}
