/*
 * Stand-in for the Facebook SDK's AppCall (obfuscated com.facebook.internal.a_2): one dialog call,
 * with its request code a and the intent c that shows it. b marks it as the call pending a result;
 * the result comes back through the callback registered for its request code, so nothing more is
 * kept.
 */
package com.facebook.internal;

import android.content.Intent;

public class a_2 {
    public final int a;
    public Intent c;

    public a_2(int requestCode) {
        a = requestCode;
    }

    public void b() {
    }
}
