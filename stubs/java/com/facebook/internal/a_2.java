/*
 * Stand-in for the Facebook SDK's AppCall (obfuscated com.facebook.internal.a_2): one dialog call,
 * with its request code a and the intent c that shows it; b marks it as the call pending a result.
 */
package com.facebook.internal;

import android.content.Intent;

public class a_2 {
    private static a_2 pending;

    public final int a;
    public Intent c;

    public a_2(int requestCode) {
        a = requestCode;
    }

    public void b() {
        synchronized (a_2.class) {
            pending = this;
        }
    }
}
