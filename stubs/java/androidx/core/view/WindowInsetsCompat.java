// Stand-in for androidx.core's WindowInsetsCompat: wraps the platform WindowInsets; mImpl is its
// implementation, getSystemWindowInsetLeft() and getSystemWindowInsetRight() the left and right
// system-window insets.
package androidx.core.view;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    public final Impl mImpl;

    WindowInsetsCompat(WindowInsets insets) {
        mImpl = new Impl(insets);
    }

    public int getSystemWindowInsetLeft() {
        return mImpl.mPlatformInsets.getSystemWindowInsetLeft();
    }

    public int getSystemWindowInsetRight() {
        return mImpl.mPlatformInsets.getSystemWindowInsetRight();
    }

    // The implementation behind WindowInsetsCompat (the type of mImpl, which the code never names):
    // getDisplayCutout() the display cutout (API 28+, null when there is none),
    // getSystemWindowInsets() the system-window insets, consumeSystemWindowInsets() the insets with
    // those consumed.
    public static class Impl {
        final WindowInsets mPlatformInsets;

        Impl(WindowInsets insets) {
            mPlatformInsets = insets;
        }

        public DisplayCutoutCompat getDisplayCutout() {
            DisplayCutout cutout =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? mPlatformInsets.getDisplayCutout() : null;
            return cutout == null ? null : new DisplayCutoutCompat(cutout);
        }

        public Insets getSystemWindowInsets() {
            return Insets.of(mPlatformInsets.getSystemWindowInsetLeft(),
                    mPlatformInsets.getSystemWindowInsetTop(), mPlatformInsets.getSystemWindowInsetRight(),
                    mPlatformInsets.getSystemWindowInsetBottom());
        }

        public WindowInsetsCompat consumeSystemWindowInsets() {
            return new WindowInsetsCompat(mPlatformInsets.consumeSystemWindowInsets());
        }
    }
}
