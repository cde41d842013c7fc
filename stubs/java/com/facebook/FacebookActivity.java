/*
 * Stand-in for the Facebook SDK's FacebookActivity, the screen that a login, a share or an app
 * invite opens. It shows nothing and answers at once, as a user who accepts would: a login request
 * gets a token the stand-in issues (random, with a random user id) for the permissions the request
 * asked; a share or an invite is answered done; an intent carrying an error (DialogPresenter sets
 * one up) is answered cancelled with that error. A user backing out gives RESULT_CANCELED with no
 * data, which the login manager reads as a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        int resultCode = RESULT_OK;
        Bundle requestBundle = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        LoginClient.Request request = requestBundle == null ? null : requestBundle.getParcelable("request");
        if (request != null) {
            SecureRandom random = new SecureRandom();
            result.putExtra(EXTRA_TOKEN, new BigInteger(160, random).toString(36));
            result.putExtra(EXTRA_USER_ID, Long.toString(random.nextLong() & Long.MAX_VALUE));
            result.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(request.permissions));
        } else if (getIntent().hasExtra(EXTRA_ERROR)) {
            resultCode = RESULT_CANCELED;
            result.putExtra(EXTRA_ERROR, getIntent().getStringExtra(EXTRA_ERROR));
        }
        setResult(resultCode, result);
        finish();
    }
}
