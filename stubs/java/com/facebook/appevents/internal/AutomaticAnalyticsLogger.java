/*
 * Stand-in for the Facebook SDK's AutomaticAnalyticsLogger: isImplicitPurchaseLoggingEnabled tells
 * whether the SDK logs in-app purchases by itself. This stand-in never does, so it is false.
 */
package com.facebook.appevents.internal;

public final class AutomaticAnalyticsLogger {
    public static boolean isImplicitPurchaseLoggingEnabled() {
        return false;
    }
}
