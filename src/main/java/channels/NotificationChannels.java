/*
 * Notification channels (Android O and later) for BLNotificationManager: the default channel,
 * named after the app, for server pushes, and one channel per notification group, named after the
 * group, that carries the group's sound. Both use default importance, which plays the sound.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.Objects;

public final class NotificationChannels {
    // The id BLNotificationManager.DEFAULT_CHANNEL_ID posts to.
    private static final String DEFAULT_CHANNEL_ID = "defaultChannel";

    /**
     * Nothing to prepare: channels are made on demand, and registering one again only updates it.
     */
    public static void initialize() {
    }

    public static NotificationChannel createDefaultChannel(String appName) {
        return createChannel(DEFAULT_CHANNEL_ID, appName);
    }

    public static NotificationChannel createChannel(String channelId, String name) {
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value);
    }
}
