// Stand-in for the implementation behind androidx.core's WindowInsetsCompat (the type of f2_2.a,
// which the code never names): e() the display cutout (API 28+, null when there is none), k() the
// system-window insets, c() the insets with those consumed.
package h3;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import y2.c_2;

public class WindowInsetsCompatImpl {
    final WindowInsets insets;

    WindowInsetsCompatImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public DisplayCutoutCompat e() {
        DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? insets.getDisplayCutout() : null;
        return cutout == null ? null : new DisplayCutoutCompat(cutout);
    }

    public c_2 k() {
        return new c_2(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    public f2_2 c() {
        return new f2_2(insets.consumeSystemWindowInsets());
    }
}
