/*
 * Stand-in for the login manager's registered callback (an SDK lambda class): takes a login result
 * from the callback manager and hands it to the login manager with the app's FacebookCallback.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManagerCallback implements CallbackManagerImpl.Callback {
    private final LoginManager loginManager;
    private final FacebookCallback<LoginResult> callback;

    public LoginManagerCallback(LoginManager loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
