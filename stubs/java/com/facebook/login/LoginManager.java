/*
 * Stand-in for the Facebook SDK's LoginManager. onActivityResult reads a login result from
 * FacebookActivity: a RESULT_OK with a token makes that token the current one and calls onSuccess;
 * a result carrying an error calls onError; anything else (backing out) calls onCancel. Each
 * outcome is logged as fb_mobile_login_complete by logCompleteLogin. sharedPreferences holds the
 * login preferences. The manager holds no state of its own beyond them, so getInstance may build a
 * fresh one each time. isPublishPermission tells a publish or manage permission, and
 * LoginLoggerHolder.getLogger gives the login logger for a context (null without one).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.HashSet;
import java.util.Map;

public class LoginManager {
    /** Log tag. */
    public static final String TAG = "LoginManager";

    public final SharedPreferences sharedPreferences;

    private LoginManager() {
        sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance() {
        return new LoginManager();
    }

    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    public static final class LoginLoggerHolder {
        public static LoginLogger getLogger(Context context) {
            return context == null ? null : new LoginLogger(context);
        }
    }

    /** Logs how a login ended. */
    public static void logCompleteLogin(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras,
            Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        LoginLogger logger = LoginLoggerHolder.getLogger(context);
        if (logger == null) {
            return;
        }
        Bundle parameters = LoginLogger.newAuthorizationLoggingBundle(request == null ? "" : request.authId);
        parameters.putString("2_result", code.name());
        if (exception != null) {
            parameters.putString("5_error_message", exception.getMessage());
        }
        logger.logger.logEventImplicitly(parameters, "fb_mobile_login_complete");
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        LoginClient.Result.Code code = LoginClient.Result.Code.CANCEL;
        FacebookException error = null;
        AccessToken token = null;
        if (data != null && data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
            code = LoginClient.Result.Code.ERROR;
            error = new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_TOKEN)) {
            code = LoginClient.Result.Code.SUCCESS;
            token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new HashSet<String>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS)));
            AccessTokenManager.getInstance().setCurrentAccessToken(token, true);
        }
        logCompleteLogin(FacebookSdk.getApplicationContext(), code, null, error, true, null);
        if (callback != null) {
            if (code == LoginClient.Result.Code.SUCCESS) {
                callback.onSuccess(new LoginResult());
            } else if (code == LoginClient.Result.Code.ERROR) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
