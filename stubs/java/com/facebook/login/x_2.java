/*
 * Stand-in for the Facebook SDK's login helpers (obfuscated com.facebook.login.x_2): d tells a
 * publish or manage permission, b starts the parameters of a login event for one attempt, and a.c
 * gives the login logger for a context (null without one).
 */
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

public final class x_2 {
    public static final x_2 a = new x_2();

    private x_2() {
    }

    public LoginLogger c(Context context) {
        return context == null ? null : new LoginLogger(context);
    }

    public static boolean d(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    public static Bundle b(String authId) {
        Bundle parameters = new Bundle();
        parameters.putString("0_auth_logger_id", authId);
        parameters.putLong("1_timestamp_ms", System.currentTimeMillis());
        return parameters;
    }
}
