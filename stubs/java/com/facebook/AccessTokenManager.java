/*
 * Stand-in for the Facebook SDK's AccessTokenManager: holds the current access token. It keeps it
 * in the SDK's preferences, as the SDK caches it, so a session is still there to restore after the
 * app restarts; null clears it.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;

public final class AccessTokenManager {
    private static final AccessTokenManager instance = new AccessTokenManager();

    private AccessTokenManager() {
    }

    /** The one manager. */
    public static AccessTokenManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
    }

    /** The current access token, or null when none is held. */
    public synchronized AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            return null;
        }
        return new AccessToken(token, prefs.getString("user_id", null),
                prefs.getStringSet("permissions", Collections.<String>emptySet()));
    }

    /** Makes token the current access token (null: none). */
    public synchronized void setCurrentAccessToken(AccessToken token, boolean saveToCache) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (token != null) {
            editor.putString("token", token.token)
                    .putString("user_id", token.userId)
                    .putStringSet("permissions", new HashSet<String>(token.permissions));
        }
        editor.apply();
    }
}
