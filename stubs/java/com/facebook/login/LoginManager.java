/*
 * Stand-in for the Facebook SDK's LoginManager. c reads a login result from FacebookActivity: a
 * RESULT_OK with a token makes that token the current one and calls onSuccess; a result carrying an
 * error calls onError; anything else (backing out) calls onCancel. Each outcome is logged as
 * fb_mobile_login_complete by b. a holds the login preferences. The manager holds no state of its
 * own beyond them, so a() may build a fresh one each time.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.AccessTokenManager;

import java.util.HashSet;
import java.util.Map;

public class LoginManager {
    /** Log tag. */
    public static final String d = "LoginManager";

    public final SharedPreferences a;

    private LoginManager() {
        a = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static LoginManager a() {
        return new LoginManager();
    }

    /** Logs how a login ended. */
    public static void b(Context context, q_2 code, Map<String, String> loggingExtras, Exception exception,
            boolean wasLoginActivityTried, LoginClient.Request request) {
        LoginLogger logger = x_2.a.c(context);
        if (logger == null) {
            return;
        }
        Bundle parameters = x_2.b(request == null ? "" : request.authId);
        parameters.putString("2_result", code.name());
        if (exception != null) {
            parameters.putString("5_error_message", exception.getMessage());
        }
        logger.b.m(parameters, "fb_mobile_login_complete");
    }

    boolean c(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        q_2 code = q_2.CANCEL;
        FacebookException error = null;
        AccessToken token = null;
        if (data != null && data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
            code = q_2.ERROR;
            error = new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_TOKEN)) {
            code = q_2.SUCCESS;
            token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new HashSet<String>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS)));
            AccessTokenManager.getInstance().setCurrentAccessToken(token, true);
        }
        b(FacebookSdk.getApplicationContext(), code, null, error, true, null);
        if (callback != null) {
            if (code == q_2.SUCCESS) {
                callback.onSuccess(new LoginResult());
            } else if (code == q_2.ERROR) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
