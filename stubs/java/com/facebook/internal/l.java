/*
 * Stand-in for the Facebook SDK's dialog presenter (obfuscated com.facebook.internal.l): n sets a
 * call up to report a validation error, so showing it answers cancelled with the error message.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public final class l {
    public static void n(a_2 appCall, FacebookException exception) {
        appCall.c = new Intent(FacebookSdk.getApplicationContext(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ERROR, exception.getMessage());
    }
}
