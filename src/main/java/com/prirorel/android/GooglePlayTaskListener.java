/*
 * Routes completion of a Google Play task to a BLGooglePlayServices handler chosen by kind: 0
 * checks login, 1 handles silent sign-in, and any other value handles the sign-in intent. Each
 * handler gets the stored services instance and the finished task.
 */
package com.prirorel.android;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GooglePlayTaskListener implements OnCompleteListener {
  public final int kind;

  public final BLGooglePlayServices services;

  public GooglePlayTaskListener(BLGooglePlayServices services, int kind) {
    this.kind = kind;
    this.services = services;
  }

  @Override
  public final void onComplete(Task task) {
    switch (kind) {
      case 0:
        BLGooglePlayServices.onCheckLoginComplete(services, task);
        return;
      case 1:
        BLGooglePlayServices.onSignInSilentlyComplete(services, task);
        return;
      default:
        BLGooglePlayServices.onStartSignInIntentComplete(services, task);
        return;
    }
  }
}
