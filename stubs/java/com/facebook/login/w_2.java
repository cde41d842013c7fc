/*
 * Stand-in for the login manager's static callback (obfuscated com.facebook.login.w_2): takes a
 * login result that no registered callback took and hands it to the login manager alone, so the
 * token is still kept.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public final class w_2 implements CallbackManagerImpl.Callback {
    private final LoginManager loginManager;

    public w_2(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return loginManager.c(resultCode, data, null);
    }
}
