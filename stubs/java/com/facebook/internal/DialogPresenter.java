/*
 * Stand-in for the Facebook SDK's DialogPresenter: setupAppCallForValidationError sets a call up to
 * report a validation error, so showing it answers cancelled with the error message.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public final class DialogPresenter {
    public static void setupAppCallForValidationError(AppCall appCall, FacebookException exception) {
        appCall.requestIntent = new Intent(FacebookSdk.getApplicationContext(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ERROR, exception.getMessage());
    }
}
