/*
 * Stand-in for the Facebook SDK's crash shield (obfuscated a9.a_2): a logs a throwable an SDK
 * object raised and marks that object as crashing; b tells whether an object is so marked, and the
 * callers then skip it.
 */
package a9;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static void a(Object o, Throwable e) {
        crashing.add(o);
        Log.e("CrashShieldHandler", "Disabled after a failure", e);
    }

    public static boolean b(Object o) {
        return crashing.contains(o);
    }
}
