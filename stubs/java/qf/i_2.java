/* Stand-in for the Firebase Remote Config component (RemoteConfigComponent): a() returns its default config. */
package qf;

import android.content.Context;

public class i_2 {
    private final b_2 config;

    public i_2(Context context) {
        config = new b_2(context);
    }

    public b_2 a() {
        return config;
    }
}
