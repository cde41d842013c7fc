/*
 * Stand-in for the Facebook SDK's AccessToken: the token a login issued, the user it was issued
 * to and the permissions it grants.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {
    /** The token string. */
    public final String e;
    /** The user id. */
    public final String i;
    public final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        e = token;
        i = userId;
        this.permissions = permissions;
    }
}
