// Stand-in for androidx.core's ViewCompat (obfuscated h3.y0): i lets the view apply the insets its
// own way (View.onApplyWindowInsets) and returns what is left of them.
package h3;

import android.view.View;

public class y0_2 {
    public static f2_2 i(View view, f2_2 insets) {
        return new f2_2(view.onApplyWindowInsets(insets.a.insets));
    }
}
