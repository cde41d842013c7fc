// Stand-in for the Facebook SDK's CodeChallengeMethod: how the PKCE code challenge was made from the verifier.
package com.facebook.login;

public enum CodeChallengeMethod {
    S256, PLAIN
}
