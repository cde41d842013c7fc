/*
 * Stand-in for the Facebook SDK's profile manager (obfuscated com.facebook.h_2): a sets the current
 * user profile, which logout clears with null. No profile is ever loaded here, so there is none to
 * hold.
 */
package com.facebook;

public final class h_2 {
    public static final h_2 f = new h_2();

    private h_2() {
    }

    /** The one manager. */
    public h_2 p() {
        return this;
    }

    public void a(Object profile, boolean saveToCache) {
    }
}
