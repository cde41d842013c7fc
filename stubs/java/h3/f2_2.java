// Stand-in for androidx.core's WindowInsetsCompat (obfuscated h3.f2): wraps the platform
// WindowInsets; a is its implementation, b() and c() the left and right system-window insets.
package h3;

import android.view.WindowInsets;

public class f2_2 {
    public final WindowInsetsCompatImpl a;

    public f2_2(WindowInsets insets) {
        a = new WindowInsetsCompatImpl(insets);
    }

    public int b() {
        return a.insets.getSystemWindowInsetLeft();
    }

    public int c() {
        return a.insets.getSystemWindowInsetRight();
    }
}
