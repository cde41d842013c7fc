// Stand-in for Play Games Services' Player: the signed-in player's id, display name and icon image URL.
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;
    private final String mIconImageUrl;

    public Player(String playerId, String displayName, String iconImageUrl) {
        mPlayerId = playerId;
        mDisplayName = displayName;
        mIconImageUrl = iconImageUrl;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }
}
