// Stand-in for androidx.core's notification side-channel manager (obfuscated u2.s0): b is the
// handler, on a thread of its own, that takes queued p0_2 tasks as message 0. A task is for the
// side-channel listener services, and neither this app nor the host offers one, so it ends there.
package u2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class s0_2 {
    public final Handler b;

    public s0_2(Context context) {
        HandlerThread thread = new HandlerThread("NotificationManagerCompat");
        thread.start();
        b = new Handler(thread.getLooper());
    }
}
