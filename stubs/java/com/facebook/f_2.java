/*
 * Stand-in for the Facebook SDK's access token manager (obfuscated com.facebook.f_2): holds the
 * current access token. It keeps it in the SDK's preferences, as the SDK caches it, so a session
 * is still there to restore after the app restarts; null clears it.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;

public final class f_2 {
    public static final f_2 f = new f_2();

    private f_2() {
    }

    /** The one manager. */
    public f_2 w() {
        return this;
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
    }

    /** The current access token, or null when none is held. */
    public synchronized AccessToken current() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            return null;
        }
        return new AccessToken(token, prefs.getString("user_id", null),
                prefs.getStringSet("permissions", Collections.<String>emptySet()));
    }

    /** Makes token the current access token (null: none). */
    public synchronized void c(AccessToken token, boolean saveToCache) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (token != null) {
            editor.putString("token", token.e)
                    .putString("user_id", token.i)
                    .putStringSet("permissions", new HashSet<String>(token.permissions));
        }
        editor.apply();
    }
}
