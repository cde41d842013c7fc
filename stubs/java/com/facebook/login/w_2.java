/*
 * Stand-in for the login manager's static callback (obfuscated com.facebook.login.w_2): takes a
 * login result that no registered callback took and hands it to the login manager alone (v_2 with
 * no app callback), so the token is still kept.
 */
package com.facebook.login;

public final class w_2 extends v_2 {
    public w_2(LoginManager loginManager) {
        super(loginManager, null);
    }
}
