// Stand-in for androidx.core's NotificationManagerCompat: mNotificationManager is the system
// NotificationManager; sSideChannelManager, guarded by sLock, is the one side-channel manager of the
// process.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class NotificationManagerCompat {
    public static final Object sLock = new Object();
    public static SideChannelManager sSideChannelManager;

    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // The side-channel notify task: the package, id and notification to hand to side-channel
    // listeners. There are none here (see SideChannelManager), so it keeps nothing.
    public static class NotifyTask {
        public NotifyTask(String packageName, int id, Notification notif) {
        }
    }

    // The side-channel manager: mHandler is the handler, on a thread of its own, that takes queued
    // NotifyTasks as message 0. A task is for the side-channel listener services, and neither this
    // app nor the host offers one, so it ends there.
    public static class SideChannelManager {
        public final Handler mHandler;

        public SideChannelManager(Context context) {
            HandlerThread thread = new HandlerThread("NotificationManagerCompat");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
    }
}
