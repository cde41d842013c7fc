// Stand-in for the Facebook SDK's login result code (obfuscated com.facebook.login.q_2).
package com.facebook.login;

public enum q_2 {
    SUCCESS, CANCEL, ERROR
}
