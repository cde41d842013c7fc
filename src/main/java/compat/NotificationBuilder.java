/*
 * Builds a notification on a channel from fields set one by one. notification holds what goes
 * straight into the result (icon, when, deleteIntent, flags, sound); the other fields and the
 * style go through Notification.Builder in build().
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationBuilder {
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public String groupKey;
    public boolean groupSummary;
    public int color;

    private final Context mContext;
    private final String mChannelId;
    private InboxStyle mStyle;

    public NotificationBuilder(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
    }

    public static CharSequence toCharSequence(String text) {
        return text;
    }

    public void setFlag(int mask, boolean value) {
        if (value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public void setStyle(InboxStyle style) {
        mStyle = style;
    }

    public void setSound(Uri sound) {
        notification.sound = sound;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, mChannelId) : new Notification.Builder(mContext);
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setContent(contentView)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setColor(color)
                .setSound(notification.sound);
        if (mStyle != null) {
            Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(mStyle.bigContentTitle);
            if (mStyle.showSummary) style.setSummaryText(mStyle.summaryText);
            for (CharSequence line : mStyle.lines) style.addLine(line);
            builder.setStyle(style);
        }
        Notification result = builder.build();
        result.flags |= notification.flags;
        return result;
    }
}
