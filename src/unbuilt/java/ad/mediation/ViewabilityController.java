/*
 * Lazily created singleton that reacts to activity changes. It starts the ViewScanScheduler when
 * the app becomes active and cancels its scheduled scan runnable when it becomes inactive.
 */
package ad.mediation;

import android.os.Handler;

public final class ViewabilityController implements VisibilityListener {
   public static ViewabilityController instance;
   public VolumeObserver volumeObserver;
   public VolumeNotifier volumeNotifier;
   public float volume = 0.0F;
   public final TimeSource timeSource;

   public ViewabilityController(TimeSource secondary, TimeSource timeSource) {
      this.timeSource = timeSource;
   }

   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static ViewabilityController getInstance() {
      if (instance == null) {
         TimeSource first = new TimeSource();
         TimeSource second = new TimeSource();
         instance = new ViewabilityController(second, first);
      }

      return instance;
   }

   public final void onActiveChanged(boolean active) {
      if (active) {
         ViewScanScheduler.start();
         return;
      }

      // Stop the pending scans while inactive
      Handler handler = ViewScanScheduler.handler;
      if (handler != null) {
         handler.removeCallbacks(ViewScanScheduler.scanRunnable);
         // Clearing the field makes a repeated inactive call a no-op, since the null check then
         // skips removal.
         ViewScanScheduler.handler = null;
      }
   }
}
