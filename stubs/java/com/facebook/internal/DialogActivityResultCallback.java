/*
 * Stand-in for the Facebook SDK's dialog result callback (an SDK lambda class in DialogPresenter):
 * the result of a dialog launched through the activity result registry goes to the static callback
 * registered for the dialog's request code. The launcher stays registered (the registry keeps one
 * code per key), so the launcher ref is not needed here.
 */
package com.facebook.internal;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Ref;

public final class DialogActivityResultCallback implements g.a_2<ActivityResult> {
    private final int requestCode;

    public DialogActivityResultCallback(int requestCode, Ref.ObjectRef<g.d_2<Intent>> launcher) {
        this.requestCode = requestCode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        CallbackManagerImpl.runStaticCallback(requestCode, result.a, result.b);
    }
}
