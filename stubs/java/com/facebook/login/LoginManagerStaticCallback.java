/*
 * Stand-in for the login manager's static callback (an SDK lambda class): takes a login result
 * that no registered callback took and hands it to the login manager alone (LoginManagerCallback
 * with no app callback), so the token is still kept.
 */
package com.facebook.login;

public final class LoginManagerStaticCallback extends LoginManagerCallback {
    public LoginManagerStaticCallback(LoginManager loginManager) {
        super(loginManager, null);
    }
}
