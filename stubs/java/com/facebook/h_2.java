/*
 * Stand-in for the Facebook SDK's profile manager (obfuscated com.facebook.h_2): holds the
 * current user profile, which logout clears.
 */
package com.facebook;

public final class h_2 {
    public static final h_2 f = new h_2();

    private Object currentProfile;

    private h_2() {
    }

    /** The one manager. */
    public h_2 p() {
        return this;
    }

    public synchronized void a(Object profile, boolean saveToCache) {
        currentProfile = profile;
    }
}
