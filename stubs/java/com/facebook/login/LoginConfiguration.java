/*
 * Stand-in for the Facebook SDK's LoginConfiguration: the permissions, the nonce and the PKCE code
 * verifier of one login.
 */
package com.facebook.login;

import java.util.Set;

public class LoginConfiguration {
    public Set<String> permissions;
    public String nonce;
    public String codeVerifier;
}
