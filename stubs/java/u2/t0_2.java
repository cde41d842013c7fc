// Stand-in for androidx.core's NotificationManagerCompat (obfuscated u2.t0): b is the system
// NotificationManager; g, guarded by f, is the one side-channel manager of the process.
package u2;

import android.app.NotificationManager;
import android.content.Context;

public class t0_2 {
    public static final Object f = new Object();
    public static s0_2 g;

    public final NotificationManager b;

    public t0_2(Context context) {
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
