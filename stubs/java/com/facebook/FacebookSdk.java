/*
 * Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize gives the SDK the application context,
 * logs the app's activation (fb_mobile_activate_app) to the app events logger, then calls back the
 * caller's callback, if any. The app id is read from the app's facebook_app_id string.
 */
package com.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLoggerImpl;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile Context applicationContext;

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        applicationContext = context.getApplicationContext();
        new AppEventsLoggerImpl().logEvent(null, "fb_mobile_activate_app");
        if (callback != null) {
            callback.onInitialized();
        }
    }

    /** The application context; null until sdkInitialize ran. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** The application id. */
    public static String getApplicationId() {
        Context context = applicationContext;
        return context.getString(context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName()));
    }
}
