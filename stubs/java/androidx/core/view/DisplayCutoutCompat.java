// Stand-in for androidx.core's DisplayCutoutCompat (the type WindowInsetsCompat.Impl's
// getDisplayCutout() returns, which the code never names): mDisplayCutout is the platform
// DisplayCutout; Api28Impl reads its safe insets (API 28+).
package androidx.core.view;

import android.view.DisplayCutout;

public class DisplayCutoutCompat {
    public final DisplayCutout mDisplayCutout;

    DisplayCutoutCompat(DisplayCutout cutout) {
        mDisplayCutout = cutout;
    }

    public static class Api28Impl {
        public static int getSafeInsetBottom(DisplayCutout cutout) {
            return cutout.getSafeInsetBottom();
        }

        public static int getSafeInsetLeft(DisplayCutout cutout) {
            return cutout.getSafeInsetLeft();
        }

        public static int getSafeInsetRight(DisplayCutout cutout) {
            return cutout.getSafeInsetRight();
        }

        public static int getSafeInsetTop(DisplayCutout cutout) {
            return cutout.getSafeInsetTop();
        }
    }
}
