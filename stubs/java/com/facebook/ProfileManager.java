/*
 * Stand-in for the Facebook SDK's ProfileManager: setCurrentProfile sets the current user profile,
 * which logout clears with null. No profile is ever loaded here, so there is none to hold.
 */
package com.facebook;

public final class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();

    private ProfileManager() {
    }

    /** The one manager. */
    public static ProfileManager getInstance() {
        return instance;
    }

    public void setCurrentProfile(Object profile, boolean writeToCache) {
    }
}
