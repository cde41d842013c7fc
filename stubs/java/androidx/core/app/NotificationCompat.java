/*
 * Stand-in for androidx.core's NotificationCompat: getExtras gives a notification's extras bundle;
 * Builder and InboxStyle hold what BLNotificationManager sets field by field and build it through
 * Android's Notification.Builder on the builder's channel. Builder.mNotification holds what goes
 * straight into the result (icon, when, deleteIntent, flags, sound). The library's
 * limitCharSequenceLength also cuts texts longer than 5,120 characters; this one passes them whole.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompat {
    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }

    public static class Builder {
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public RemoteViews mContentView;
        public String mGroupKey;
        public boolean mGroupSummary;
        public int mColor;

        private final Context mContext;
        private final String mChannelId;
        private InboxStyle mStyle;

        public Builder(Context context, String channelId) {
            mContext = context;
            mChannelId = channelId;
        }

        public static CharSequence limitCharSequenceLength(CharSequence cs) {
            return cs;
        }

        public void setFlag(int mask, boolean value) {
            if (value) mNotification.flags |= mask;
            else mNotification.flags &= ~mask;
        }

        public void setStyle(InboxStyle style) {
            mStyle = style;
        }

        public void setSound(Uri sound) {
            mNotification.sound = sound;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(mContext, mChannelId) : new Notification.Builder(mContext);
            builder.setSmallIcon(mNotification.icon)
                    .setWhen(mNotification.when)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setDeleteIntent(mNotification.deleteIntent)
                    .setContent(mContentView)
                    .setGroup(mGroupKey)
                    .setGroupSummary(mGroupSummary)
                    .setColor(mColor)
                    .setSound(mNotification.sound);
            if (mStyle != null) {
                Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(mStyle.mBigContentTitle);
                if (mStyle.mSummaryTextSet) style.setSummaryText(mStyle.mSummaryText);
                for (CharSequence line : mStyle.mTexts) style.addLine(line);
                builder.setStyle(style);
            }
            Notification result = builder.build();
            result.flags |= mNotification.flags;
            return result;
        }
    }

    /**
     * The inbox style of a group-summary notification: the lines shown expanded (mTexts), the
     * expanded title and, when mSummaryTextSet is set, the summary text.
     */
    public static class InboxStyle {
        public ArrayList<CharSequence> mTexts;
        public CharSequence mBigContentTitle;
        public CharSequence mSummaryText;
        public boolean mSummaryTextSet;
    }
}
