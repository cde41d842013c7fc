/*
 * Stand-in for the Facebook SDK's AuthenticationToken (the id token): setCurrentAuthenticationToken
 * sets the current one, which logout clears with null. No login here issues one, so there is none
 * to hold.
 */
package com.facebook;

public final class AuthenticationToken {
    public static void setCurrentAuthenticationToken(AuthenticationToken authenticationToken) {
    }
}
