// Stand-in for androidx.core's NotificationCompat: getExtras gives a notification's extras bundle.
package androidx.core.app;

import android.app.Notification;
import android.os.Bundle;

public class NotificationCompat {
    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }
}
