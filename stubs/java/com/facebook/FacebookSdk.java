/*
 * Stand-in for the Facebook SDK's FacebookSdk: holds the application context that the SDK
 * initialisation (ff.e_2.q) gives it, and reads the app id from the app's facebook_app_id string.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    /** The application context; null until ff.e_2.q ran. */
    public static Context a() {
        return applicationContext;
    }

    /** The application id. */
    public static String b() {
        Context context = applicationContext;
        return context.getString(context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName()));
    }
}
