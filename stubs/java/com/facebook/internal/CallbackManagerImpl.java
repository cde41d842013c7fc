/*
 * Stand-in for the Facebook SDK's CallbackManagerImpl: hands each activity result to the callback
 * registered for its request code, first those of this manager (callbacks), then the static ones
 * that registerStaticCallback registers. A result for a code with no callback is not taken
 * (false). RequestCodeOffset gives each kind of call its activity request code.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login, Share, AppInvite;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();

    public final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        }
        return runStaticCallback(requestCode, resultCode, data);
    }

    /** Registers a static callback for requestCode. */
    public static void registerStaticCallback(int requestCode, Callback callback) {
        synchronized (staticCallbacks) {
            staticCallbacks.put(requestCode, callback);
        }
    }

    static boolean runStaticCallback(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (staticCallbacks) {
            callback = staticCallbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
