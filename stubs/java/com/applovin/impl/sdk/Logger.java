/*
 * Stand-in for AppLovin's internal SDK logger, com.applovin.impl.sdk.Logger: d writes a debug
 * message under the caller's tag to the log.
 */
package com.applovin.impl.sdk;

import android.util.Log;

public class Logger {
    public void d(String tag, String message) {
        Log.d(tag, message);
    }
}
