/*
 * Stand-in for the Facebook SDK's AccessToken: the token a login issued, the user it was issued
 * to and the permissions it grants. getCurrentAccessToken gives the current token (null when none),
 * isCurrentAccessTokenActive whether one is active.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {
    public final String token;
    public final String userId;
    public final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return AccessTokenManager.getInstance().getCurrentAccessToken();
    }

    public static boolean isCurrentAccessTokenActive() {
        return getCurrentAccessToken() != null;
    }
}
