// Stand-in for androidx.core's OnApplyWindowInsetsListener (the listener type n0_2.u takes, which
// the code never names): gets the view and its insets wrapped, returns the insets to pass on.
package h3;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    f2_2 onApplyWindowInsets(View view, f2_2 insets);
}
