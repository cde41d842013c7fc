/*
 * Stand-in for the Facebook SDK's CrashShieldHandler: handleThrowable logs a throwable an SDK
 * object raised and marks that object as crashing; isObjectCrashing tells whether an object is so
 * marked, and the callers then skip it.
 */
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static void handleThrowable(Object o, Throwable e) {
        crashing.add(o);
        Log.e("CrashShieldHandler", "Disabled after a failure", e);
    }

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }
}
