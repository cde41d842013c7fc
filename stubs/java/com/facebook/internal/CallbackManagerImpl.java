/*
 * Stand-in for the Facebook SDK's CallbackManagerImpl: hands each activity result to the callback
 * registered for its request code, first those of this manager (a), then the static ones that
 * b.D registers. A result for a code with no callback is not taken (false).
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

    public static final Companion b = new Companion();

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();

    public final Map<Integer, Callback> a = new HashMap<Integer, Callback>();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = a.get(requestCode);
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        }
        return b.dispatch(requestCode, resultCode, data);
    }

    public static final class Companion {
        /** Registers a static callback for requestCode. */
        public void D(int requestCode, Callback callback) {
            synchronized (staticCallbacks) {
                staticCallbacks.put(requestCode, callback);
            }
        }

        boolean dispatch(int requestCode, int resultCode, Intent data) {
            Callback callback;
            synchronized (staticCallbacks) {
                callback = staticCallbacks.get(requestCode);
            }
            return callback != null && callback.onActivityResult(resultCode, data);
        }
    }
}
