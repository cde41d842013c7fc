/*
 * Stand-in for the Facebook SDK's dialog result callback (an SDK lambda class in DialogPresenter):
 * the result of a dialog launched through the activity result registry goes to the static callback
 * registered for the dialog's request code. The launcher stays registered (the registry keeps one
 * code per key), so the launcher ref is not needed here.
 */
package com.facebook.internal;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Ref;

public final class DialogActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    private final int requestCode;

    public DialogActivityResultCallback(int requestCode, Ref.ObjectRef<ActivityResultLauncher<Intent>> launcher) {
        this.requestCode = requestCode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        CallbackManagerImpl.runStaticCallback(requestCode, result.getResultCode(), result.getData());
    }
}
