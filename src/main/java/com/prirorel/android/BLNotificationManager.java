/*
 * Schedules local game notifications as alarms, keeps them in BLLocalNotificationsDB, and builds
 * the Android notifications for an alarm once it fires. SetNotif registers a wake-up broadcast
 * alarm for BroadcastNotificationReceiver and can also store the entry; RestoreAllNotifs registers
 * every stored entry again without writing it back. CreateNotificationObject finds the fired entry
 * and collects earlier entries of the same group. It returns the entry's notification, plus an
 * inbox-style group summary when more than one distinct unique id is involved. The removal methods
 * delete rows, cancel shown notifications and cancel pending alarms, while titles and format
 * strings are read from GameApp settings.
 */
package com.prirorel.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Objects;
import java.util.Set;

public class BLNotificationManager {


    public final static String LogTag = "BLNotificationManager";
    /**
     * Offset added to a group id to form the id of that group's summary notification, so group 3
     * gets summary id 103.
     */
    static final int SUMMARY_BASE_ID = 100;
    /**
     * Accent color set on every builder made in this class.
     */
    static final int NOTIF_COLOR = 0x4CAFD3;
    /**
     * Channel id used for server pushes and the empty notification;
     * InitNotificationChannel(Context) registers the default channel before those builders are
     * used.
     */
    static final String DEFAULT_CHANNEL_ID = "defaultChannel";



    /**
     * Push id used when settings hold no counter yet, so the first server push is posted as 3700,
     * the next as 3701, and so on.
     */
    private final static int SERVER_PUSH_ID_START_VALUE = 3700;
    /**
     * Settings key under which the next server push id is kept between calls.
     */
    private static final String SERVER_PUSH_ID_KEY = "SERVER_PUSH_ID_KEY";




    //-------------------------------------------------------------------------------
    public static String DateAsStr(long time)
    {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads; the text uses the default locale and time zone and only feeds log lines.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss");
        Date resultdate = new Date(time);
        return sdf.format(resultdate);
    }


    //-------------------------------------------------------------------------------
    public static void DBLog(Context context)
    {
        // Outside dev builds the dump is skipped entirely, so callers may invoke this
        // unconditionally.
        if (!Consts.DEV_BUILD) return;

        BLLogger.d(LogTag, "===========================================================================");

        BLLocalNotificationsDB db_local = BLLocalNotificationsDB.getInstance(context);
        db_local.DebugDumpNotifications();

        BLLogger.d(LogTag, "===========================================================================");
    }

    //-------------------------------------------------------------------------------
    public static void CommitNotifications(Context context)
    {
        try
        {
            // Any exception, including one from the debug dump that follows, is reported as a
            // non-fatal error instead of reaching the caller.
            BLLocalNotificationsDB.getInstance(context).Commit();
            DBLog(context);

            BLLogger.d(LogTag, "Notifications committed");
        }
        catch (Exception ex)
        {
            String msg = "CommitNotifications exception: " + ex.toString();
            NativeEngine.CrashlyticsLogNonFatalError(msg);
        }
    }


    //-------------------------------------------------------------------------------
    public static String GetSummaryTitle(String title_str, int count)
    {
        // Appends the localized count text to the title, so title "Trade", format "%d messages"
        // and count 3 give "Trade 3 messages"; the fallback "Unknown" has no format specifier, so
        // the count is ignored and the result is "Trade Unknown".
        String summary_str = title_str + " ";

        try
        {
            // On a null or malformed format string the exception is logged and the caller still
            // gets the title followed by a space.
            summary_str += String.format(GetNotifLocString("notif_messages_title"), count);
        }
        catch (NullPointerException ex)
        {
            BLLogger.e(LogTag, "notif_messages_title empty " + ex.getMessage());
        }
        catch (IllegalFormatException ex)
        {
            BLLogger.e(LogTag, "notif_messages_title format is invalid " + ex.getMessage());
        }

        return summary_str;
    }


    //-------------------------------------------------------------------------------
    public static NotificationCompat.Builder CreateNotificationBuilder(Context context, String channelId)
    {
        // The channel id is the group id as text, matching the per-group channel created by
        // InitNotificationChannel; auto-cancel on and ongoing off let the user tap or swipe the
        // notification away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        int icon_res_id = getNotificationIcon();

        builder.mNotification.icon = icon_res_id;
        builder.mNotification.when = System.currentTimeMillis();

        builder.mColor = NOTIF_COLOR;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);

        return builder;

    }

    //-------------------------------------------------------------------------------
    public static ArrayList<BLNotificationObject> CreateNotificationObject(Context context, int notif_id, long fireTime)
    {
        // Returned empty whenever the entry or its group cannot be read, so callers get nothing to
        // show.
        ArrayList<BLNotificationObject> notif_res = new ArrayList<>();

        BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(context);

        //1. Extract selected notification
        BLNotificationEntry selected_notif = db.FindNotification(notif_id, fireTime);
        // FindNotification matches both id and fire time, so an alarm whose entry has since been
        // rescheduled to another time finds nothing.
        if (selected_notif == null)
        {
            BLLogger.d(LogTag, "Notification not found id='" + notif_id + "' time=" + fireTime);
            return notif_res;
        }

        //2. Extract other notifications with same group from DB
        ArrayList<BLNotificationEntry> outdated = db.GetOutdatedNotifications(selected_notif.mGroupID, fireTime);
        // Only null aborts here; an empty list goes on and yields a single notification without a
        // summary.
        if (outdated == null) {
            BLLogger.d(LogTag, "Can not find selected notifications for id = '" + selected_notif.mGroupID + "' time = '" + fireTime);
            return notif_res;
        }


        //3. Walk through all notifications in group to find out unique_ids count to set group summary status
        Collections.sort(outdated, BLLocalNotificationsDB.NotificationComparator_TimeASC);
        int notifsCount = 0;
        // Entries are counted by distinct unique id, so repeats of one message don't force a
        // summary: outdated ids {5, 5, 7} plus selected 5 give {5, 7}, count 2, and a summary is
        // built.
        Set<Integer> unique_ids = new HashSet<>();
        for (BLNotificationEntry tmp : outdated) {
            unique_ids.add(tmp.mUniqueId);
        }
        unique_ids.add(selected_notif.mUniqueId);
        notifsCount = unique_ids.size();
        boolean needGroupSummary = notifsCount > 1;
        //END of 3


        String groupTitle = GetGroupTitle(context, selected_notif.mGroupID);
        String groupSummaryTitle = needGroupSummary ? GetSummaryTitle(groupTitle, notifsCount) : null;

        // The request code is the group id with FLAG_UPDATE_CURRENT, so a newer notification of
        // the same group replaces the group and fireTime extras of the earlier dismiss intent.
        PendingIntent pendingDeleteIntent = createOnDismissedIntent(context, selected_notif.mGroupID, fireTime);

        // The same key is set on the entry and on its summary, so the system bundles them
        // together.
        String notifKey = Integer.toString(selected_notif.mGroupID);

        // On Android O and later the sound comes from this per-group channel; on older versions
        // SetSound puts it on the builder instead.
        InitNotificationChannel(context, GetSoundUri(context, selected_notif), String.valueOf(selected_notif.mGroupID), groupTitle);


        NotificationCompat.Builder group_summary_builder = null;

        NotificationCompat.Builder notifBuilder = CreateNotificationBuilder(context, String.valueOf(selected_notif.mGroupID));
        notifBuilder.mNotification.deleteIntent = pendingDeleteIntent;
        notifBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(selected_notif.mMessage);
        notifBuilder.mGroupKey = notifKey;


        //Build content view
        RemoteViews contentView = CreateNotificationLayout(context, selected_notif, R.layout.notif_layout, false);
        if (contentView != null)
        {
            contentView.setTextViewText(R.id.title, groupTitle);
            contentView.setTextViewText(R.id.text, selected_notif.mMessage);
        }
        notifBuilder.mContentView = contentView;

        //Build Intent
        if (!selected_notif.mScrollTarget.isEmpty())
        {
            BLLogger.d(LogTag, "Intent scroll target " + selected_notif.mScrollTarget);

            Intent groupIntent = new Intent(context, MainActivity.class);
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP brings
            // an existing MainActivity to the top rather than stacking another copy.
            groupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //tag scroll menu state
            groupIntent.putExtra(Consts.NOTIFICATION_MAIN_ACTIVITY_SCROLL_TARGET, selected_notif.mScrollTarget);

            // Using the unique id as request code gives each entry its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the scroll target when that id is reused; from Android
            // 12 a mutability flag must be given explicitly.
            PendingIntent pi = PendingIntent.getActivity(context, selected_notif.mUniqueId, groupIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            notifBuilder.mContentIntent = pi;
        }
        else
        {
            // set default intent action - show App without any scroll target.
            Intent groupIntent = new Intent(context, MainActivity.class);
            // Request code 0 with no extras means every notification without a scroll target
            // shares this one PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(context, 0, groupIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0);
            notifBuilder.mContentIntent = pi;
        }


        //4. create group summary notification if more than 1
        if (needGroupSummary)
        {
            NotificationCompat.InboxStyle inboxStyle = CreateInboxStyle(outdated, selected_notif, groupSummaryTitle);

            group_summary_builder = CreateNotificationBuilder(context, String.valueOf(selected_notif.mGroupID));
            group_summary_builder.setStyle(inboxStyle);
            group_summary_builder.mGroupKey = notifKey;
            group_summary_builder.mGroupSummary = true;
            group_summary_builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(groupSummaryTitle);
        }

        // Has an effect only below Android O.
        SetSound(context, selected_notif, notifBuilder);
        Notification notif = notifBuilder.build();
        // Auto-cancel is forced on the built notification as well as set on the builder.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        // The entry notification is always first in the result, keyed by its unique id.
        notif_res.add(new BLNotificationObject(selected_notif.mUniqueId, notif));

        if (group_summary_builder != null)
        {
            Notification proxy_summary_notification = group_summary_builder.build();
            // The summary flag is set on the built object so the system treats it as the group's
            // summary.
            proxy_summary_notification.flags |= Notification.FLAG_GROUP_SUMMARY | Notification.FLAG_AUTO_CANCEL;
            // Summary id is SUMMARY_BASE_ID plus the group id, e.g. group 7 is posted as 107, so a
            // later summary of the same group replaces the earlier one.
            notif_res.add(new BLNotificationObject(SUMMARY_BASE_ID+selected_notif.mGroupID, proxy_summary_notification));
        }

        return notif_res;
    }


    //-------------------------------------------------------------------------------
    public static NotificationCompat.InboxStyle CreateInboxStyle(ArrayList<BLNotificationEntry> outdated,
                                                                 BLNotificationEntry current_notification, String summaryTitle)
    {

        // Lines hold the earlier messages in list order, skipping null messages, followed by the
        // current message.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.mTexts = new ArrayList<CharSequence>();
        for (BLNotificationEntry notif : outdated)
        {
            if (notif.mMessage != null) {
                inboxStyle.mTexts.add(NotificationCompat.Builder.limitCharSequenceLength(notif.mMessage));
            }
        }

        //Also add last message
        if (current_notification.mMessage != null)
        {
            inboxStyle.mTexts.add(NotificationCompat.Builder.limitCharSequenceLength(current_notification.mMessage));
        }

        // The same summary title serves as the expanded title and as the summary text.
        inboxStyle.mBigContentTitle = NotificationCompat.Builder.limitCharSequenceLength(summaryTitle);
        inboxStyle.mSummaryText = NotificationCompat.Builder.limitCharSequenceLength(summaryTitle);
        inboxStyle.mSummaryTextSet = true;

        return inboxStyle;
    }

    //-------------------------------------------------------------------------------
    private static PendingIntent GetAlarmIntent(int id, long fireTime, Context context)
    {
        // PendingIntent matching ignores extras, so one id maps to one alarm slot: scheduling the
        // same id again replaces the earlier alarm, and RemoveNotif can cancel with fireTime 0.
        Intent notificationIntent = new Intent(context, BroadcastNotificationReceiver.class);
        notificationIntent.setAction(Consts.NOTIFICATION_BROADCAST_ACTION);
        notificationIntent.putExtra( "ID", id );
        notificationIntent.putExtra( "fireTime", fireTime );
        return PendingIntent.getBroadcast(context, id, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }


    //-------------------------------------------------------------------------------
    public static void SetNotif(BLNotificationEntry notif, Context context, boolean store)
    {
        int id = notif.mID;
        long time = notif.mFireTime;
        String msg = notif.mMessage;

        BLLogger.d(LogTag, "SetNotif: id = " + id + " time = " + DateAsStr(time) + " msg = " + msg);

        PendingIntent pendingIntent = GetAlarmIntent(id, time, context);

        // set() with RTC_WAKEUP wakes the device, although since API 19 the system may batch and
        // delay delivery.
        AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );

        //Set time distance between activation moment and notification
        if (time < System.currentTimeMillis())
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1,  pendingIntent);
        }
        else
            am.set(AlarmManager.RTC_WAKEUP, time,  pendingIntent);


        // RestoreAllNotifs passes false because its entries come from the DB already.
        if (store)
            StoreNotif(notif);
    }

    //-------------------------------------------------------------------------------
    private static void StoreNotif(BLNotificationEntry notif_entry)
    {
        int id = notif_entry.mID;
        long time = notif_entry.mFireTime;
        BLLogger.d(LogTag, "StoreNotif: id = " + id + " time = " + DateAsStr(time));

        // The DB is reached through MainActivity.mSingleton rather than a caller's context, so
        // this path relies on that field having been assigned; no Commit is made here.
        BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(MainActivity.mSingleton);

        db.SetNotification(notif_entry);
    }
    //-------------------------------------------------------------------------------
    public static void RestoreAllNotifs(Context context)
    {
        BLLogger.d(LogTag, "RestoreAllNotifs");

        BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(context);
        // Each stored entry is scheduled again with store set to false, and entries whose time has
        // passed fire right away.
        ArrayList<BLNotificationEntry> all_notifs = db.GetAllNotification();

        for(BLNotificationEntry notif : all_notifs)
        {
            SetNotif(notif, context, false);
        }
    }



    //-------------------------------------------------------------------------------
    public static void RemoveNotif(int id, Context context)
    {
        // With a null context nothing is removed or cancelled; the call is only reported.
        if (context == null)
        {
            String msg = "RemoveNotif with null context";
            NativeEngine.CrashlyticsLogNonFatalError(msg);
            return;
        }

        BLLogger.d(LogTag, "RemoveNotif id = " + id);

        // A DB failure is reported but does not stop the notification and alarm from being
        // cancelled below.
        int posted_id = id;
        try
        {
            BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(context);
            for (BLNotificationEntry entry : db.GetAllNotification())
                if (entry.mID == id) posted_id = entry.mUniqueId;
            db.RemoveNotification(id);
        }
        catch (Exception ex)
        {
            String msg = "RemoveNotif exception: " + ex.toString();
            NativeEngine.CrashlyticsLogNonFatalError(msg);
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes a notification already shown for this entry, if any: it is posted under the
        // entry's unique id.
        notificationManager.cancel(posted_id);

        // The fire time is irrelevant for matching, so 0 still finds the alarm registered by
        // SetNotif for this id.
        PendingIntent pendingIntent = GetAlarmIntent(id, 0, context);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    //-------------------------------------------------------------------------------
    public static void RemoveOldNotifs(Context context, long time)
    {
        BLLogger.d(LogTag, "RemoveOldNotifs time = " + time);

        try
        {
            BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(context);
            // Commit runs only when rows were actually deleted.
            int rows_affected = db.RemoveOutdatedNotifications(time);
            if (rows_affected > 0)
                db.Commit();
        }
        catch (Exception ex)
        {
            String msg = "RemoveOldNotifs exception: " + ex.toString();
            NativeEngine.CrashlyticsLogNonFatalError(msg);
        }
    }


    //-------------------------------------------------------------------------------
    // Remove notifications of specified group
    //-------------------------------------------------------------------------------
    public static void RemoveNotifsGroup(Context context, long remover_fireTime, int mGroupID)
    {
        try
        {
            BLLocalNotificationsDB db = BLLocalNotificationsDB.getInstance(context);
            // Same as RemoveOldNotifs but limited to one group, using the remover's fire time as
            // the cut-off.
            int rows_affected =  db.RemoveOutdatedNotifications(remover_fireTime, mGroupID);
            if (rows_affected > 0)
                db.Commit();
        }
        catch (Exception ex)
        {
            String msg = "RemoveOldNotifs exception: " + ex.toString();
            NativeEngine.CrashlyticsLogNonFatalError(msg);
        }
    }
    


    //-------------------------------------------------------------------------------
    private static String GetNotifLocString(String key)
    {
        // Missing keys yield "Unknown" rather than null.
        return (GameApp.self.GetSettingsString(key, "Unknown"));
    }

    //-------------------------------------------------------------------------------
    public static String GetGroupTitle(Context context, int groupID)
    {
        // Groups 0 to 9 each read their own settings key, e.g. group 2 reads
        // notif_trade_group_title; any other id falls back to the app name.
        String default_title = context.getResources().getString(R.string.app_name);
        switch(groupID)
        {
            case 0: return GetNotifLocString("notif_construction_group_title");
            case 1: return GetNotifLocString("notif_zone_group_title");
            case 2: return GetNotifLocString("notif_trade_group_title");
            case 3: return GetNotifLocString("notif_production_group_title");
            case 4: return GetNotifLocString("notif_friends_group_title");
            case 5: return GetNotifLocString("notif_offers_group_title");
            case 6: return GetNotifLocString("notif_clan_group_title");
            case 7: return GetNotifLocString("notif_important_group_title");
            case 8: return GetNotifLocString("notif_group_subscriptions");
            case 9: return GetNotifLocString("notif_group_events");

            default:
                return default_title;
        }
    }


    //-------------------------------------------------------------------------------
    public static void SetNotifLocString(String key, String val)
    {
        // Writes to the same settings GetNotifLocString reads, so values set here appear in
        // notifications built later.
        GameApp.self.SetSettingsString(key, val);
    }

    //-------------------------------------------------------------------------------
    public static void ShowServerNotification(Context context, String message)
    {
        // Registers the default channel first on Android O and later, since the builder below
        // posts to it.
        InitNotificationChannel(context);

        String app_name = context.getResources().getString(R.string.app_name);

        PendingIntent pendingIntent = null;
        // set default intent action - show App without any scroll target.
        Intent groupIntent = new Intent(context, MainActivity.class);
        // Same shared default PendingIntent as entries without a scroll target: request code 0, no
        // extras.
        pendingIntent = PendingIntent.getActivity(context, 0, groupIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0);

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, BLNotificationManager.DEFAULT_CHANNEL_ID);
        notifBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(app_name);
        notifBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(message);
        notifBuilder.mNotification.icon = getNotificationIcon();
        notifBuilder.mNotification.when = System.currentTimeMillis();
        notifBuilder.mContentIntent = pendingIntent;
        notifBuilder.mColor = NOTIF_COLOR;

        Notification notif = notifBuilder.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each push takes the stored id and stores id plus one, so a stored 3705 is posted as 3705
        // and 3706 is saved; separate pushes therefore never replace each other.
        int cur_push_ID = GameApp.self.GetSettingsInt(SERVER_PUSH_ID_KEY, SERVER_PUSH_ID_START_VALUE);
        notificationManager.notify(cur_push_ID, notif);
        int new_push_id = cur_push_ID + 1;
        GameApp.self.SetSettingsInt(SERVER_PUSH_ID_KEY, new_push_id);
    }

    //-------------------------------------------------------------------------------
    public static Uri GetSoundUri(Context context, BLNotificationEntry notif)
    {
        Uri soundUri = null;
        // Null, empty or unknown sound names give a null URI, which a channel treats as no sound.
        if (notif.mSoundID != null && !notif.mSoundID.equals(""))
        {
            try
            {
                // The name is looked up as a field of R.raw by reflection, and the resource id
                // goes into an android.resource URI for this package.
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.class.getField(notif.mSoundID).getInt(context.getResources()));
            }
            catch (NoSuchFieldException ex)
            {
                BLLogger.e(LogTag, "NotificationReceiver: NoSuchFieldException " + ex.getMessage());
            }
            catch (IllegalAccessException ex)
            {
                BLLogger.e(LogTag, "NotificationReceiver: IllegalAccessException " + ex.getMessage());
            }
        }

        return soundUri;
    }

    //-------------------------------------------------------------------------------
    public static void SetSound(Context context, BLNotificationEntry notif, NotificationCompat.Builder notifBuilder)
    {
        // From Android O the channel owns the sound, so the builder's sound is set only on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Uri soundUri = null;
            if (notif.mSoundID != null && !notif.mSoundID.equals(""))
            {
                try
                {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.class.getField(notif.mSoundID).getInt(context.getResources()));
                }
                catch (NoSuchFieldException ex)
                {
                    BLLogger.e(LogTag, "NotificationReceiver: NoSuchFieldException " + ex.getMessage());
                }
                catch (IllegalAccessException ex)
                {
                    BLLogger.e(LogTag, "NotificationReceiver: IllegalAccessException " + ex.getMessage());
                }
            }

            if (soundUri != null)
            {
                notifBuilder.setSound(soundUri);
            }
        }
    }

    //-------------------------------------------------------------------------------
    public static Notification CreateEmptyNotification(Context context)
    {
        // The notification is built with blank title and text on the default channel and is
        // returned unposted.
        InitNotificationChannel(context);

        String zero_str = "";

        NotificationCompat.Builder notif_builder = new NotificationCompat.Builder(context, BLNotificationManager.DEFAULT_CHANNEL_ID);
        notif_builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(zero_str);

        int icon_res_id = getNotificationIcon();

        notif_builder.mNotification.icon = icon_res_id;
        notif_builder.mNotification.when = System.currentTimeMillis();
        notif_builder.mColor = NOTIF_COLOR;
        notif_builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notif_builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
        notif_builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(zero_str);

        Notification notify_obj = notif_builder.build();
        return notify_obj;
    }

    //-------------------------------------------------------------------------------
    public static RemoteViews CreateNotificationLayout(Context context, BLNotificationEntry notif, int layout_res_id, boolean useButton)
    {
        // Both background names are resolved as R.drawable fields by reflection; if either is
        // unknown or missing, the error is logged and null is returned.
        RemoteViews big_view = new RemoteViews(context.getPackageName(), layout_res_id);
        try
        {
            int background_res_id = R.drawable.class.getField(notif.mBackgroundID).getInt(context.getResources());
            int background_no_scale_res_id = R.drawable.class.getField(notif.mBackgroundNoScaleID).getInt(context.getResources());
            // The button text is a settings key looked up through GetNotifLocString, not literal
            // text.
            if (useButton)
                big_view.setTextViewText(R.id.button, GetNotifLocString(notif.mButtonTextID));
            big_view.setImageViewResource(R.id.image_no_scale, background_no_scale_res_id);
            // Calls setBackgroundResource on the root view with the scalable background.
            big_view.setInt(R.id.notif_layout, "setBackgroundResource", background_res_id);
            return big_view;
        }
        catch (NoSuchFieldException ex)
        {
            BLLogger.e(LogTag, "CreateNotificationLayout: NoSuchFieldException " + ex.getMessage());
        }
        catch (IllegalAccessException ex)
        {
            BLLogger.e(LogTag, "CreateNotificationLayout: IllegalAccessException " + ex.getMessage());
        }
        catch (NullPointerException ex)
        {
            BLLogger.e(LogTag, "CreateNotificationLayout: no background name");
        }

        return null;
    }

    //-------------------------------------------------------------------------------
    private static PendingIntent createOnDismissedIntent(Context context, int group_id, long fireTime)
    {
        Intent dismissedIntent = new Intent(context, NotificationDismissedReceiver.class);
        dismissedIntent.setAction(Consts.NOTIFICATION_DISMISSED_ACTION_ID);
        dismissedIntent.putExtra(Consts.NOTIFICATION_DISMISSED_GROUP_KEY, group_id);
        dismissedIntent.putExtra(Consts.NOTIFICATION_DISMISSED_FIRETIME_KEY, fireTime);

        // Built on the application context with the group id as request code, so one dismiss
        // intent exists per group.
        return PendingIntent.getBroadcast(context.getApplicationContext(), group_id,
                dismissedIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }



    //-------------------------------------------------------------------------------
    private static int getNotificationIcon()
    {
        return R.drawable.ic_lollipop_notif;
    }


    //-------------------------------------------------------------------------------
    private static void InitNotificationChannel(Context context)
    {
        // Channels exist only from Android O, so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getResources().getString(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    //-------------------------------------------------------------------------------
    private static void InitNotificationChannel(Context context, Uri soundUri, String channelId, String groupName)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(notificationManager);
        // The sonification and notification usage attributes tell the system how to play the
        // channel's sound.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // Channel id is the group id as text and its visible name is the group title, so each
        // group gets its own channel and sound.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, groupName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setSound(soundUri, audioAttributes);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
