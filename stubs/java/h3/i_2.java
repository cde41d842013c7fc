// Stand-in for androidx.core's DisplayCutout helpers (obfuscated h3.i, API 28+): the cutout's safe
// insets, c bottom, d left, e right, f top.
package h3;

import android.view.DisplayCutout;

public class i_2 {
    public static int c(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int d(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int e(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int f(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }
}
