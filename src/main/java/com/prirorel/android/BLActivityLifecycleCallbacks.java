/*
 * Registered by GameApp for every activity of the app; it follows MainActivity alone, so
 * MainActivityInForeground() is true from MainActivity's onResume to its onPause, which is when
 * BLFirebaseMessagingService leaves pushes unshown.
 */
package com.prirorel.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BLActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static boolean mMainActivityInForeground = false;

    public static boolean MainActivityInForeground() {
        return mMainActivityInForeground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) mMainActivityInForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) mMainActivityInForeground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
