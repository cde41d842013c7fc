// Stand-in for the Facebook SDK's LoginResult: what a successful login gives its callback (the
// token is already the current one; the callback reads nothing from it).
package com.facebook.login;

public final class LoginResult {
}
