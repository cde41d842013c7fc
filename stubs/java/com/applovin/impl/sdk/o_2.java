/*
 * Stand-in for AppLovin's internal SDK logger (obfuscated com.applovin.impl.sdk.o_2): a writes a
 * message under the caller's tag to the log.
 */
package com.applovin.impl.sdk;

import android.util.Log;

public class o_2 {
    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
