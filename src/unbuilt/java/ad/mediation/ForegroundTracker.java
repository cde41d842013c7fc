/*
 * Tracks whether the app is in the foreground using activity lifecycle callbacks. When tracking is
 * enabled, it reports each change to the onForegroundChanged hook and to an optional
 * VisibilityListener. A start marks the app as foreground, and a stop asks the system for the
 * process importance to decide whether the app went to background.
 */
package ad.mediation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * Updated even while trackingEnabled is false, so enabling tracking later reports only future
    * changes, not the current state.
    */
   public boolean inForeground;
   public boolean trackingEnabled;
   public VisibilityListener listener;

   public final void onActivityCreated(Activity activity, Bundle bundle) {
   }

   public void onForegroundChanged(boolean foreground) {
   }

   public final void onActivityStarted(Activity activity) {
      if (!this.inForeground) {
         this.inForeground = true;
         if (this.trackingEnabled) {
            this.onForegroundChanged(true);
            VisibilityListener listener = this.listener;
            if (listener != null) {
               listener.onActiveChanged(true);
            }
         }
      }
   }

   public boolean isBackgroundOverride() {
      return false;
   }

   public final void onActivityResumed(Activity activity) {
   }

   public final void onActivityStopped(Activity activity) {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(info);
      boolean foreground;
      if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || this.isBackgroundOverride()) {
         foreground = true;
      } else {
         foreground = false;
      }

      // Only a real change is reported, so repeated stops while already in background notify
      // nobody.
      if (this.inForeground != foreground) {
         this.inForeground = foreground;
         if (this.trackingEnabled) {
            this.onForegroundChanged(foreground);
            VisibilityListener listener = this.listener;
            if (listener != null) {
               listener.onActiveChanged(foreground);
            }
         }
      }

   }

   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   public final void onActivityPaused(Activity activity) {
   }

   public final void onActivityDestroyed(Activity activity) {
   }
}
