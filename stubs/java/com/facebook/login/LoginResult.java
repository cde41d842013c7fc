// Stand-in for the Facebook SDK's LoginResult: what a successful login gives its callback.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
