// Stand-in for androidx.core's OnApplyWindowInsetsListener (the listener type
// ViewCompat.setOnApplyWindowInsetsListener takes, which the code never names): gets the view and
// its insets wrapped, returns the insets to pass on.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
