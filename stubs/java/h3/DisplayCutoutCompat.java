// Stand-in for androidx.core's DisplayCutoutCompat (the type WindowInsetsCompatImpl.e() returns,
// which the code never names): a is the platform DisplayCutout.
package h3;

import android.view.DisplayCutout;

public class DisplayCutoutCompat {
    public final DisplayCutout a;

    DisplayCutoutCompat(DisplayCutout cutout) {
        a = cutout;
    }
}
