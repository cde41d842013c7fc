// Stand-in for androidx.core's ViewCompat: setOnApplyWindowInsetsListener sets the view's platform
// OnApplyWindowInsetsListener, handing the listener each WindowInsets wrapped; onApplyWindowInsets
// lets the view apply the insets its own way (View.onApplyWindowInsets) and returns what is left of
// them.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).mImpl.mPlatformInsets);
    }

    public static WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsCompat(view.onApplyWindowInsets(insets.mImpl.mPlatformInsets));
    }
}
