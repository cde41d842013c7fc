/*
 * Checks local and push notifications from the engine calls down to what Android holds: alarms in
 * the AlarmManager shadow, posted notifications and channels, the notifs_db.json store and the
 * engine log lines. Each scheduled entry sets an alarm whose PendingIntent carries the kind as its
 * ID extra. fire sends that broadcast as Android would, and the notification is then posted or
 * dropped depending on whether hideGame put the game in the background. CommitNotifications writes
 * the store, and freshStore forces it to be read again from the file. The push tests start
 * BLFirebaseMessagingService directly with the intent Android would deliver.
 */
package com.prirorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.localytics.androidx.Localytics;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

public class NotificationsTest extends AppTestBase {
    private Application app;

    /** Each test is a fresh install: the notification store is read again from the app's files. */
    @Before
    public void freshStore() {
        // The store is held in a static singleton; clearing it makes the next getInstance load
        // from the file, which the reboot test also relies on.
        ReflectionHelpers.setStaticField(BLLocalNotificationsDB.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Kind, seconds from now, group, unique id; the other arguments as the engine passes them. */
    private static void schedule(int kind, int inSecs, int group, int uniqueId) {
        // Every entry here gets the sound notification_offer, the background notif_important_bg
        // and the scroll target shop; only the kind, delay, group and id vary.
        NativeEngine.ScheduleNotification(kind, inSecs, "n" + kind, "text " + kind, "notification_offer",
                "notif_important_bg", "nofit_important_no_scale", "shop", "", group, uniqueId, 3);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Finds the alarm by the kind stored in the broadcast's ID extra. -1 covers a missing extra,
     * so a null result means there is no alarm for that kind, as after a cancel.
     */
    private ScheduledAlarm alarmFor(int kind) {
        for (ScheduledAlarm alarm : alarms())
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ID", -1) == kind) return alarm;
        return null;
    }

    private void fire(int kind) throws Exception {
        // Sends the alarm's broadcast now instead of waiting for its time; the idle runs whatever
        // the broadcast posted to the main looper before the checks.
        alarmFor(kind).operation.send();
        idle();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    private List<Integer> storedKinds() throws Exception {
        // Reads the file itself, not the in-memory store, so an entry counts only once it has been
        // written, for example by CommitNotifications.
        JSONArray notifs = new JSONObject(new String(Files.readAllBytes(
                new File(app.getFilesDir(), "notifs_db.json").toPath()))).getJSONArray("notifs");
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < notifs.length(); i++) kinds.add(notifs.getJSONObject(i).getInt("id"));
        return kinds;
    }

    private void hideGame() {
        // Pausing and stopping makes the game count as not in front, so alarms fired afterwards
        // post their notification instead of only being dropped.
        controller.pause().stop();
    }

    @Test
    public void scheduleSetsAWakeUpAlarmPerEntryAndCommitStoresThem() throws Exception {
        start();
        // before and after bracket the schedule calls because the trigger is computed from the
        // clock inside them: 120 s becomes a trigger between before + 120000 and after + 120000
        // ms.
        long before = System.currentTimeMillis();
        schedule(1, 60, 2, 11);
        schedule(2, 120, 3, 12);
        long after = System.currentTimeMillis();
        NativeEngine.CommitNotifications();

        assertEquals(2, alarms().size());
        ScheduledAlarm alarm = alarmFor(2);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 120_000 && alarm.triggerAtTime <= after + 120_000);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BroadcastNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The same time travels in the broadcast as fireTime, and dismissal later uses it to pick
        // which entries to remove.
        assertEquals(alarm.triggerAtTime, broadcast.getLongExtra("fireTime", 0));
        // Both entries reach the file, in the order they were scheduled, once the commit has run.
        assertEquals(List.of(1, 2), storedKinds());
    }

    @Test
    public void firedAlarmPostsTheGroupsNotificationAndSummaryWhileTheGameIsHidden() throws Exception {
        start();
        // The group's title and the count format come from strings the engine sets before
        // scheduling.
        NativeEngine.SetNotifLocString("notif_trade_group_title", "Trade");
        NativeEngine.SetNotifLocString("notif_messages_title", "%d messages");
        schedule(1, 60, 2, 11);
        schedule(2, 120, 2, 12);
        hideGame();
        // Only kind 2 fires, but both entries are in group 2, so the summary counts two.
        fire(2);

        // Posted under the unique id 12; the channel and the group are both the group number as a
        // string.
        Notification posted = shadowOf(notifications()).getNotification(12);
        assertEquals("2", posted.getChannelId());
        assertEquals("2", posted.getGroup());
        // The custom layout is inflated to check its views: the title comes from the group string,
        // the text from the entry, and the non-scaling image from the name given in the call.
        View layout = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals(R.id.notif_layout, layout.getId());
        assertEquals("Trade", ((TextView) layout.findViewById(R.id.title)).getText().toString());
        assertEquals("text 2", ((TextView) layout.findViewById(R.id.text)).getText().toString());
        assertNotNull(layout.findViewById(R.id.image_no_scale));
        // The channel sound is the raw resource named in the schedule call, addressed by package
        // and resource id.
        assertEquals(Uri.parse("android.resource://com.prirorel.android/" + R.raw.notification_offer),
                notifications().getNotificationChannel("2").getSound());
        assertEquals("shop", shadowOf(posted.contentIntent).getSavedIntent()
                .getStringExtra(Consts.NOTIFICATION_MAIN_ACTIVITY_SCROLL_TARGET));
        // Dismissal goes to NotificationDismissedReceiver with the group number, which is how the
        // group's entries get removed.
        Intent dismissed = shadowOf(posted.deleteIntent).getSavedIntent();
        assertEquals(NotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
        assertEquals(2, dismissed.getIntExtra(Consts.NOTIFICATION_DISMISSED_GROUP_KEY, -1));

        // The summary for group 2 is posted under id 102. Its title joins the group title with the
        // %d format filled in with 2.
        Notification summary = shadowOf(notifications()).getNotification(102);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        assertEquals("2", summary.getGroup());
        assertEquals("Trade 2 messages", summary.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // There are two notifications, the fired entry and the summary, because kind 1 has not
        // fired.
        assertEquals(2, shadowOf(notifications()).size());
    }

    @Test
    public void firedAlarmWhileTheGameIsVisibleOnlyRemovesTheEntry() throws Exception {
        start();
        schedule(1, 60, 2, 11);
        // With the game in front, the fired entry is removed from the store and nothing is shown.
        fire(1);
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(BLLocalNotificationsDB.getInstance(app).GetAllNotification().isEmpty());
    }

    @Test
    public void unknownDrawableOrSoundNameStillPostsAPlainNotification() throws Exception {
        start();
        // Kind 1 names a sound and a background that do not exist, and kind 2 passes null for the
        // background; both fall back to a plain notification with no custom view.
        NativeEngine.ScheduleNotification(1, 60, "n", "text", "no_such_sound", "no_such_bg",
                "nofit_important_no_scale", "", "", 4, 11, 3);
        NativeEngine.ScheduleNotification(2, 60, "n", "text", "notification_offer", null,
                "nofit_important_no_scale", "", "", 5, 12, 3);
        hideGame();
        fire(1);
        fire(2);
        Notification posted = shadowOf(notifications()).getNotification(11);
        assertNull(posted.contentView);
        assertEquals("text", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The unknown sound leaves group 4's channel silent instead of failing.
        assertNull(notifications().getNotificationChannel("4").getSound());
        assertNull(shadowOf(notifications()).getNotification(12).contentView);
    }

    @Test
    public void theNotificationServiceEndsItsThreadWhenDestroyed() throws Exception {
        // Only create runs, which starts the service's handler thread. destroy must quit that
        // thread's looper, or the join times out and the thread is still alive.
        ServiceController<NotificationReceiver> service = Robolectric.buildService(NotificationReceiver.class).create();
        Looper looper = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        service.destroy();
        looper.getThread().join(10_000);
        assertFalse(looper.getThread().isAlive());
    }

    @Test
    public void tapBringsTheScrollTargetToTheEngine() throws Exception {
        start();
        schedule(1, 60, 2, 11);
        hideGame();
        fire(1);
        // The tap opens MainActivity, and handing its intent to the running activity with
        // newIntent is what sets the scroll target from the extra.
        shadowOf(notifications()).getNotification(11).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        assertEquals("shop", NativeEngine.GetScrollTarget());
        NativeEngine.ResetScrollTarget();
        // After ResetScrollTarget the engine reads an empty string.
        assertEquals("", NativeEngine.GetScrollTarget());

        // An intent with extras but no scroll target clears it to null, read by the engine as "".
        controller.newIntent(tap);
        // This intent has an extra but no scroll target, so the shop target set by the line before
        // is cleared.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("other", 1));
        assertEquals("", NativeEngine.GetScrollTarget());
    }

    @Test
    public void dismissRemovesTheGroupsEntriesUpToTheFireTime() throws Exception {
        start();
        // Kinds 1 to 3 share group 2 at 60, 120 and 180 s; kind 4 is in group 3 at 60 s.
        schedule(1, 60, 2, 11);
        schedule(2, 120, 2, 12);
        schedule(3, 180, 2, 13);
        schedule(4, 60, 3, 14);
        NativeEngine.CommitNotifications();
        hideGame();
        fire(2);
        // Dismissing kind 2's notification removes the group 2 entries that are not later than
        // kind 2's fire time, which are kinds 1 and 2. Kind 3 is later and kind 4 belongs to
        // another group, which leaves [3, 4].
        shadowOf(notifications()).getNotification(12).deleteIntent.send();
        idle();
        assertEquals(List.of(3, 4), storedKinds());
    }

    @Test
    public void cancelAndCleanUpRemoveAlarmEntryAndPostedNotification() throws Exception {
        start();
        schedule(1, 60, 2, 11);
        schedule(2, 120, 2, 12);
        // The negative delay puts kind 3's time in the past, so RemoveOldNotifications drops it.
        schedule(3, -60, 3, 13);
        NativeEngine.CommitNotifications();
        hideGame();
        fire(1);
        assertNotNull(shadowOf(notifications()).getNotification(11));

        // Cancelling kind 1 removes its alarm, its shown notification and its entry, so only kind
        // 2 is left once the old entry is also removed.
        NativeEngine.CancelNotification(1);
        assertNull(alarmFor(1));
        assertNull(shadowOf(notifications()).getNotification(11));
        NativeEngine.RemoveOldNotifications();
        assertEquals(List.of(2), storedKinds());
    }

    @Test
    public void rebootSetsTheAlarmsAgainFromTheStoredFile() throws Exception {
        start();
        schedule(1, 60, 2, 11);
        // The engine passes null for a notification without a button.
        NativeEngine.ScheduleNotification(2, 120, "n2", "text 2", "notification_offer", "notif_important_bg",
                "nofit_important_no_scale", "shop", null, 2, 12, 3);
        NativeEngine.CommitNotifications();
        // Kept to show that the restored alarm uses the stored time rather than a new delay
        // counted from now.
        long fireTime = alarmFor(2).triggerAtTime;

        // After a reboot the alarms are gone and the store is read from the file again.
        for (ScheduledAlarm alarm : alarms()) app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        freshStore();
        // The boot broadcast reads the store back and sets one alarm per entry, including kind 2,
        // which was saved with a null argument.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(2, alarms().size());
        assertEquals(fireTime, alarmFor(2).triggerAtTime);
    }

    @Test
    public void permissionRequestAnswersReachTheEngine() {
        start();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertFalse(NativeEngine.IsNotificationPermissionGranted());

        // Each row holds a result and whether Android would show a rationale afterwards: denied
        // with a rationale is a skip, denied without one is never again, and granted is granted.
        int[][] answers = {{PackageManager.PERMISSION_DENIED, 1}, {PackageManager.PERMISSION_DENIED, 0},
                {PackageManager.PERMISSION_GRANTED, 0}};
        String[] engine = {"onSkipNotifyRequest()", "onNeverAgainNotifyRequest()", "onGrantedNotifyRequest()"};
        for (int i = 0; i < answers.length; i++) {
            NativeEngine.AskNotificationPermission();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
            // Set before the result is delivered because the activity tells a skip from never
            // again by asking for the rationale.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS, answers[i][1] == 1);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {answers[i][0]});
            // The expected name is used as the assertion message, so a failure shows which answer
            // broke.
            assertTrue(engine[i], engineGot(engine[i]));
        }

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(NativeEngine.IsNotificationPermissionGranted());
    }

    @Test
    public void pushTokenReachesLocalyticsAndTheEngine() {
        start();
        NativeEngine.RequestPushToken();
        idle();
        // RequestPushToken hands the engine the token that FirebaseMessaging returns.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(engineGot("onRecievePushToken(" + token + ")"));

        // A new-token event updates both Localytics and the engine.
        messagingEvent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"));
        assertEquals("new-token", Localytics.getPushRegistrationId());
        assertTrue(engineGot("onRecievePushToken(new-token)"));
    }

    @Test
    public void pushMessageShowsAServerNotificationOnlyWhileTheGameIsNotInFront() {
        start();
        // With the game in front, the message is not shown.
        messagingEvent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("aov_msg", "hello"));
        assertEquals(0, shadowOf(notifications()).size());

        hideGame();
        messagingEvent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("aov_msg", "hello"));
        // With the game hidden, it is shown under id 3700 on the default channel, with aov_msg as
        // its text.
        Notification posted = shadowOf(notifications()).getNotification(3700);
        assertEquals(BLNotificationManager.DEFAULT_CHANNEL_ID, posted.getChannelId());
        assertEquals("hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutTheActivityTheWrappersDoNothing() {
        start();
        // After destroy there is no activity, so scheduling sets no alarm and the permission check
        // reports false.
        controller.pause().stop().destroy();
        schedule(1, 60, 2, 11);
        assertTrue(alarms().isEmpty());
        assertFalse(NativeEngine.IsNotificationPermissionGranted());
    }

    /** Android starts the messaging service with each event it gets for the app. */
    private static void messagingEvent(Intent intent) {
        // The service is created and started with a start id, as Android does for each event; idle
        // then runs what it posted.
        Robolectric.buildService(BLFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }
}
