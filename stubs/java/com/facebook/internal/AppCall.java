/*
 * Stand-in for the Facebook SDK's AppCall: one dialog call, with its requestCode and the
 * requestIntent that shows it. setPending marks it as the call pending a result; the result comes
 * back through the callback registered for its request code, so nothing more is kept.
 */
package com.facebook.internal;

import android.content.Intent;

public class AppCall {
    public final int requestCode;
    public Intent requestIntent;

    public AppCall(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setPending() {
    }
}
