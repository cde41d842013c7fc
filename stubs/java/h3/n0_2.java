// Stand-in for androidx.core's ViewCompat insets-listener helper (obfuscated h3.n0): u sets the
// view's platform OnApplyWindowInsetsListener, handing the listener each WindowInsets wrapped.
package h3;

import android.view.View;

public class n0_2 {
    public static void u(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.onApplyWindowInsets(v, new f2_2(insets)).a.insets);
    }
}
