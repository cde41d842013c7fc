/*
 * Checks how NativeEngine's calls are forwarded to Adjust, Localytics, Firebase Analytics,
 * Crashlytics, Remote Config and Installations, and what comes back to the engine. Each test calls
 * start(), drives NativeEngine's static calls and idles the main looper where results arrive
 * asynchronously. It then inspects what the libraries recorded, or the engine calls captured by
 * the test base. Adjust's send flag and GameApp's crash flags are reset before each test, and the
 * libraries' recorded state after it, so no test sees another's events.
 */
package com.prirorel.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.EventRecorder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.TaggedEvent;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class AnalyticsTest extends AppTestBase {
    /**
     * The breadcrumbs, exceptions, user id and custom keys that the tests read are held on this
     * instance.
     */
    private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @Before
    public void freshProcess() {
        // What a new process starts with: Adjust sending off, no crash report shown.
        ReflectionHelpers.setStaticField(BLAdjust.class, "mEnabledAdjustSendEvent", false);
        GameApp.mIsCrashDetected = GameApp.mIsCrashPopupShowed = false;
    }

    @After
    public void resetStandIns() {
        // Clears what Adjust and Localytics recorded, and puts back consent and the previous-run
        // crash flag, which single tests change.
        Adjust.reset();
        Localytics.reset();
        ConsentInformation.required = false;
        ConsentInformation.userConsents = true;
        FirebaseCrashlytics.crashedOnPreviousRun = false;
    }

    /**
     * Throws when no breadcrumb was logged.
     */
    private static String lastCrumb() {
        List<String> logs = FirebaseCrashlytics.getInstance().logs;
        return logs.get(logs.size() - 1);
    }

    @Test
    public void adjustTracksEventsWithTheirStagedParametersAndAnswersFromAttribution() {
        start();
        // The cleared "dropped" never reaches an event. "level" goes with ev1 only, and ev2
        // arrives with no parameters, so staged parameters are used up by the event that follows
        // them.
        NativeEngine.Adjust_SetEventCallbackParameter("dropped", "1");
        NativeEngine.Adjust_ClearEventCallbackParameters();
        NativeEngine.Adjust_SetEventCallbackParameter("level", "7");
        NativeEngine.Adjust_TrackEvent("ev1");
        NativeEngine.Adjust_TrackEvent("ev2");
        // Session parameters land in Adjust's global callback parameters, and the removed "tmp" is
        // gone.
        NativeEngine.Adjust_AddSessionCallbackParameter("cbp_user", "u1");
        NativeEngine.Adjust_AddSessionCallbackParameter("tmp", "x");
        NativeEngine.Adjust_RemoveSessionCallbackParameter("tmp");
        // A revenue of 1.5f arrives as 1.5 in EUR, with the order id, name and type as
        // cbp_order_id, cbp_order_name and cbp_order_type.
        NativeEngine.Adjust_TrackRevenue("rev", 1.5f, "EUR", "o1", "gems", "inapp");
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals(Map.of("level", "7"), events.get(0).getCallbackParameters());
        assertEquals("ev2", events.get(1).getEventToken());
        assertTrue(events.get(1).getCallbackParameters().isEmpty());
        assertEquals(1.5, events.get(2).getRevenue(), 0);
        assertEquals("EUR", events.get(2).getCurrency());
        assertEquals(Map.of("cbp_order_id", "o1", "cbp_order_name", "gems", "cbp_order_type", "inapp"),
                events.get(2).getCallbackParameters());
        Map<String, String> session = Adjust.getGlobalCallbackParameters();
        assertEquals("u1", session.get("cbp_user"));
        assertFalse(session.containsKey("tmp"));

        // The ids Adjust hands to these callbacks are what the bridge's id getters must return.
        String[] ids = new String[2];
        Adjust.getAdid(id -> ids[0] = id);
        Adjust.getGoogleAdId(activity, id -> ids[1] = id);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "AdNet";
        attribution.campaign = "spring";
        attribution.adgroup = "g1";
        attribution.clickLabel = "lbl";
        // After idle, the engine has been told of the new attribution. The bridge's getters then
        // return its network, campaign, adgroup and click label.
        Adjust.receiveAttribution(attribution);
        idle();
        assertTrue(engineGot("onAdjustAttributionChanged()"));
        assertEquals("AdNet", NativeEngine.Adjust_GetAdjustNetwork());
        assertEquals("spring", NativeEngine.Adjust_GetAdjustCampaign());
        assertEquals("g1", NativeEngine.Adjust_GetAdjustAdgroupAttribute());
        assertEquals("lbl", NativeEngine.Adjust_GetLabel());
        assertEquals(ids[0], NativeEngine.Adjust_GetAdjustID());
        assertEquals(ids[1], NativeEngine.Adjust_GetAdvertisingID());

        NativeEngine.Adjust_DeletePrivateUserData();
        // Deleting private user data makes Adjust forget the device.
        assertTrue(Adjust.isForgotten());
    }

    @Test
    public void adjustNamesFacebookForAnUnattributedInstallWithAFacebookReferrer() {
        start();
        // Before any attribution, the network reads "unknown". An "Unattributed" attribution with
        // a Facebook install referrer is reported as network Facebook, with the referrer's
        // campaign group name as campaign. Adgroup and label, absent here, read "none".
        assertEquals("unknown", NativeEngine.Adjust_GetAdjustNetwork());
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Unattributed";
        attribution.campaign = "c";
        attribution.fbInstallReferrer = "{\"FbReferrerData\":{\"fb_install_referrer_campaign_group_name\":\"fbcamp\"}}";
        Adjust.receiveAttribution(attribution);
        idle();
        assertEquals("Facebook", NativeEngine.Adjust_GetAdjustNetwork());
        assertEquals("fbcamp", NativeEngine.Adjust_GetAdjustCampaign());
        assertEquals("none", NativeEngine.Adjust_GetAdjustAdgroupAttribute());
        assertEquals("none", NativeEngine.Adjust_GetLabel());
    }

    @Test
    public void adjustVerifiesPurchasesAndTellsTheEngine() {
        start();
        NativeEngine.Adjust_SetEventCallbackParameter("shop", "main");
        // Verification completes only on idle, so "plain" is tracked first. Still, "shop" goes
        // with "buy" alone: it took the staged parameters when called, leaving none for "plain".
        NativeEngine.Adjust_VerifyAndTrackPurchase("buy", 4.99f, "USD", "gems_100", "tok1");
        NativeEngine.Adjust_TrackEvent("plain");
        // VerifyPurchase only reports to the engine and tracks no event, so there are two events
        // in all. An empty token is refused with not_verified and 400.
        NativeEngine.Adjust_VerifyPurchase("gems_100", "tok2");
        NativeEngine.Adjust_VerifyPurchase("gems_5", "");
        idle();
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertTrue(events.get(0).getCallbackParameters().isEmpty());
        AdjustEvent buy = events.get(1);
        assertEquals("buy", buy.getEventToken());
        assertEquals(4.99, buy.getRevenue(), 1e-6);
        assertEquals("gems_100", buy.getProductId());
        assertEquals("tok1", buy.getPurchaseToken());
        assertEquals("main", buy.getCallbackParameters().get("shop"));
        // The verification result travels with the event as JSON in cbp_message.
        assertTrue(buy.getCallbackParameters().get("cbp_message").contains("\"VerificationStatus\":\"verified\""));
        assertEquals(2, events.size());
        assertTrue(engineGot("onAdjustPurchaseVerificationFinished(gems_100, tok2, verified, 200, purchase of gems_100 verified)"));
        assertTrue(engineGot("onAdjustPurchaseVerificationFinished(gems_5, , not_verified, 400, product id or purchase token missing)"));
    }

    @Test
    public void adjustSendsNothingWhileSendingIsDisabled() {
        ConsentInformation.required = true;
        // A refused form keeps sending off, and the purchase is not even passed to verification.
        ConsentInformation.userConsents = false;
        start();
        assertFalse(BLAdjust.IsSendEventEnabled());
        // Adjust itself was never started, so only the verification shows what was sent.
        NativeEngine.Adjust_VerifyAndTrackPurchase("buy", 1f, "EUR", "gems_100", "tok1");
        idle();
        assertTrue(Adjust.getVerifiedPurchases().isEmpty());
    }

    @Test
    public void localyticsKeepsProfileCustomerAndEventsAndReportsSessionOpens() {
        start();
        assertTrue(Localytics.isIntegrated());
        // Keeps the stage name between the 32-character prefix "Localytics: Init Stage Loading: "
        // and " time ", giving the start-up stages in order.
        List<String> stages = ShadowLog.getLogsForTag(Consts.LogTag).stream().map(l -> l.msg)
                .filter(m -> m.startsWith("Localytics: Init Stage Loading: "))
                .map(m -> m.substring(32, m.indexOf(" time "))).collect(Collectors.toList());
        assertEquals(List.of("BLLocalyticsManager initialized", "BLFirebaseAnalytics initialized",
                "BLGooglePlayServices initialized", "BLFacebook initialized", "InitNativeEngine start",
                "InitNativeEngine end", "MainView created"), stages);
        // start() opens one Localytics session and tells the engine once.
        assertEquals(1, count("onLocalyticsSessionOpen()"));

        NativeEngine.Localytics_SetProfileAttr_String("name", "Bob");
        NativeEngine.Localytics_SetProfileAttr_StringArray("tags", new String[] {"a", "b"});
        // An unparsable date such as "soon" is dropped, and a date array keeps only its parsable
        // entries, one here. A single date is stored as the string given, and the int 12 as a
        // long.
        NativeEngine.Localytics_SetProfileAttr_Date("born", "05-03-2020");
        NativeEngine.Localytics_SetProfileAttr_Date("bad", "soon");
        NativeEngine.Localytics_SetProfileAttr_Int("level", 12);
        NativeEngine.Localytics_SetProfileAttr_DateArray("days", new String[] {"01-02-2020", "bad"});
        // Set and then deleted, "gone" is absent from the profile.
        NativeEngine.Localytics_SetProfileAttr_String("gone", "x");
        NativeEngine.Localytics_DeleteProfileAttr("gone");
        Map<String, Object> profile = Localytics.getProfileAttributes();
        assertArrayEquals(new String[] {"a", "b"}, (String[]) profile.get("tags"));
        assertEquals(1, ((Date[]) profile.get("days")).length);
        assertEquals(Map.of("name", "Bob", "tags", profile.get("tags"), "born", "05-03-2020", "level", 12L,
                "days", profile.get("days")), profile);

        NativeEngine.Localytics_SetCustomerEmail("a@b.c");
        NativeEngine.Localytics_SetCustomerFirstName("Ann");
        NativeEngine.Localytics_SetCustomerLastName("Lee");
        NativeEngine.Localytics_SetCustomerFullName("Ann Lee");
        NativeEngine.Localytics_SetCustomerID("42");
        // An empty first name removes the field set earlier, just as an empty value removes custom
        // dimension 1.
        NativeEngine.Localytics_SetCustomerFirstName("");
        assertEquals(Map.of("email", "a@b.c", "last_name", "Lee", "full_name", "Ann Lee", "customer_id", "42"),
                Localytics.getCustomerFields());
        NativeEngine.Localytics_SetCustomDimension(0, "whale");
        NativeEngine.Localytics_SetCustomDimension(1, "x");
        NativeEngine.Localytics_SetCustomDimension(1, "");
        assertEquals(Map.of(0, "whale"), Localytics.getCustomDimensions());

        // The lifetime value and the staged attribute go with "buy" only, and ForcedUpload uploads
        // both events.
        NativeEngine.Localytics_SetCustomerLifetimeValue(5);
        NativeEngine.Localytics_SetAttr("item", "sword");
        NativeEngine.Localytics_SendEvent("buy");
        NativeEngine.Localytics_SendEvent("plain");
        NativeEngine.Localytics_ForcedUpload();
        List<TaggedEvent> sent = Localytics.getUploadedEvents();
        assertEquals(2, sent.size());
        assertEquals(Map.of("item", "sword"), sent.get(0).attributes);
        assertEquals(5, sent.get(0).customerValueIncrease);
        assertEquals("plain", sent.get(1).name);
        assertTrue(sent.get(1).attributes.isEmpty());

        // Backgrounding closes the session. The two calls after it reopen the session and raise
        // the engine's open count from 1 to 3.
        NativeEngine.Localytics_ApplicationDidEnterBackground();
        assertFalse(Localytics.isSessionOpen());
        NativeEngine.Localytics_ApplicationDidBecomeActive();
        NativeEngine.Localytics_ReopenSession();
        idle();
        assertTrue(Localytics.isSessionOpen());
        assertEquals(3, count("onLocalyticsSessionOpen()"));
    }

    @Test
    public void localyticsTakesNewIntentsAndOptsOutOnceTheProfileIsDeleted() {
        start();
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("k", "first"));
        // After OnProfileDeleted, a new intent no longer reaches Localytics, events are not
        // tagged, and both opt-outs are set.
        NativeEngine.OnProfileDeleted();
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("k", "second"));
        NativeEngine.Localytics_SetAttr("a", "b");
        NativeEngine.Localytics_SendEvent("late");
        List<Intent> intents = Localytics.getNewIntents();
        assertEquals(1, intents.size());
        assertEquals("first", intents.get(0).getStringExtra("k"));
        assertTrue(Localytics.isOptedOut() && Localytics.isPrivacyOptedOut());
        assertTrue(Localytics.getTaggedEvents().isEmpty());
    }

    @Test
    public void firebaseAnalyticsSendsEachEventWithTheAttributesSetBeforeIt() {
        start();
        EventRecorder recorder = FirebaseAnalytics.getInstance(activity).recorder;
        // start() already logs events, so only the events after this count are checked.
        int before = recorder.events.size();
        NativeEngine.FirebaseAnalytics_SetAttribute("dropped", "1");
        // CleanupAttributs drops "dropped". "level_up" carries exactly the two attributes set
        // after it, and "tick" carries none, since sending uses up the staged attributes.
        NativeEngine.FirebaseAnalytics_CleanupAttributs();
        NativeEngine.FirebaseAnalytics_SetAttribute("level", "3");
        NativeEngine.FirebaseAnalytics_SetAttribute("mode", "hard");
        NativeEngine.FirebaseAnalytics_SendEvent("level_up");
        NativeEngine.FirebaseAnalytics_SendEvent("tick");
        NativeEngine.FirebaseAnalytics_SetProperty("tier", "gold");
        NativeEngine.FirebaseAnalytics_SetUserId("u7");
        // GA attributes live in NativeEngine.mEventParamsGA, are emptied by GA_SendEvent and add
        // no Firebase event, hence before + 2.
        NativeEngine.GA_SetAttr("k", "v");
        assertEquals(Map.of("k", "v"), NativeEngine.mEventParamsGA);
        NativeEngine.GA_SendEvent("ga");
        assertTrue(NativeEngine.mEventParamsGA.isEmpty());

        assertEquals(before + 2, recorder.events.size());
        Pair<String, Bundle> levelUp = recorder.events.get(before);
        assertEquals("level_up", levelUp.first);
        assertEquals(2, levelUp.second.size());
        assertEquals("3", levelUp.second.getString("level"));
        assertEquals("hard", levelUp.second.getString("mode"));
        assertTrue(recorder.events.get(before + 1).second.isEmpty());
        assertEquals("gold", recorder.userProperties.get("tier"));
        assertEquals("u7", recorder.userId);
    }

    @Test
    public void writeLogGoesToLogcatAndInfoErrorWarningToCrashlytics() {
        start();
        int crumbs = crashlytics.logs.size();
        // Each level goes to logcat under "Native: ". Only info, error and warning also become
        // Crashlytics breadcrumbs, with the "paris Native <level>: " prefix.
        NativeEngine.WriteLogInfo("i1");
        NativeEngine.WriteLogError("e1");
        NativeEngine.WriteLogWarning("w1");
        NativeEngine.WriteLogVerbose("v1");
        NativeEngine.WriteLogDebug("d1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Consts.LogTag);
        logs = logs.subList(logs.size() - 5, logs.size());
        assertEquals(List.of(Log.INFO, Log.ERROR, Log.WARN, Log.VERBOSE, Log.DEBUG),
                logs.stream().map(l -> l.type).collect(Collectors.toList()));
        assertEquals(List.of("Native: i1", "Native: e1", "Native: w1", "Native: v1", "Native: d1"),
                logs.stream().map(l -> l.msg).collect(Collectors.toList()));
        assertEquals(List.of("paris Native info: i1", "paris Native error: e1", "paris Native warning: w1"),
                crashlytics.logs.subList(crumbs, crashlytics.logs.size()));
    }

    @Test
    public void crashlyticsKeepsNonFatalsUserAndKeysAndRefusesAnEmptyKeyOrValue() {
        start();
        // The message arrives as a RuntimeException among the non-fatal exceptions.
        NativeEngine.CrashlyticsLogNonFatalError("boom");
        Throwable last = crashlytics.exceptions.get(crashlytics.exceptions.size() - 1);
        assertTrue(last instanceof RuntimeException);
        assertEquals("boom", last.getMessage());
        NativeEngine.CrashlyticsSetUserID("u9");
        NativeEngine.CrashlyticsSetCustomKey("stage", "3");
        assertEquals("u9", crashlytics.userId);
        assertEquals("3", crashlytics.keys.get("stage"));

        // An empty key logs a warning breadcrumb and is not stored; an empty value leaves its key
        // unset too.
        NativeEngine.CrashlyticsSetCustomKey("", "x");
        assertEquals("paris NativeEngine warning: Set empty key or value to CrashlyticsSetCustomKey", lastCrumb());
        NativeEngine.CrashlyticsSetCustomKey("k", "");
        assertFalse(crashlytics.keys.containsKey(""));
        assertFalse(crashlytics.keys.containsKey("k"));
    }

    @Test
    public void testJniExceptionsThrowAsWritten() {
        start();
        // TestJniException throws a RuntimeException. The chained call throws a
        // NullPointerException "e3", caused by "e2", which is caused by "e1", which has no cause.
        assertEquals("test jni exception",
                assertThrows(RuntimeException.class, NativeEngine::TestJniException).getMessage());
        Throwable e3 = assertThrows(NullPointerException.class, NativeEngine::TestJniExceptionChained);
        assertEquals("e3", e3.getMessage());
        assertEquals("e2", e3.getCause().getMessage());
        assertEquals("e1", e3.getCause().getCause().getMessage());
        assertEquals(null, e3.getCause().getCause().getCause());
    }

    @Test
    public void aCrashOnThePreviousRunReachesTheEngineOnceThroughTheRenderer() {
        FirebaseCrashlytics.crashedOnPreviousRun = true;
        // The flag is set before onCreate runs again, so the app sees the crash at start. The
        // engine hears of it through the renderer only once, though the surface changes twice.
        GameApp.self.onCreate(); // the start of the run after the crash
        start();
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.getMGL_View(), "mRenderer");
        renderer.onSurfaceChanged(null, 1280, 720);
        renderer.onSurfaceChanged(null, 1280, 720);
        assertTrue(engineGot("init(1280, 720)"));
        assertEquals(1, count("onCrashlyticsDidDetectCrashDuringPreviousExecution()"));
    }

    @Test
    public void installReferrerBroadcastStoresUtmSourceUntilTheCheatRemovesIt() {
        start();
        // The referrer holds utm_source twice, and the first, "promo", is kept.
        // Cheat_ResetInstallSource then makes the lookup return an empty string.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
                .putExtra("referrer", "utm_medium=cpc&utm_source=promo&utm_source=late"));
        idle();
        assertEquals("promo", NativeEngine.GetReferralInfoString("utm_source"));
        NativeEngine.Cheat_ResetInstallSource();
        assertEquals("", NativeEngine.GetReferralInfoString("utm_source"));
    }

    @Test
    public void remoteConfigHandsTheFetchedExperimentToTheEngine() {
        // Values put in the fetch handler's remote map before start() come back as the fetched
        // experiment. The fetch carries the X-Firebase-RC-Fetch-Type header "BASE/1".
        ConfigFetchHandler backend = FirebaseApp.initializeApp(GameApp.self).get(RemoteConfigComponent.class).getDefault().fetchHandler;
        backend.remote.put("experiment_id", "exp7");
        backend.remote.put("group_id", "B");
        start();
        assertTrue(engineGot("SetExperimentData(exp7, B)"));
        assertEquals("BASE/1", backend.sentHeaders.get("X-Firebase-RC-Fetch-Type"));
    }

    private static String heldToken(FirebaseInstallations installations) {
        // The token task completes on idle, so its result is read after.
        com.google.android.gms.tasks.Task<InstallationTokenResult> task = installations.getToken(false);
        idle();
        return task.getResult().getToken();
    }

    @Test
    public void installationTokenReachesTheEngineAndResetHandsANewInstallationsToken() {
        start();
        FirebaseInstallations installations = (FirebaseInstallations) FirebaseApp.getInstance().get(FirebaseInstallationsApi.class);
        String first = heldToken(installations);
        assertTrue(engineGot("SetFirebaseInstallToken(" + first + ")"));
        // A reset makes Installations hand out a token whose part before the first "." differs,
        // and the engine is handed each token.
        NativeEngine.ResetFirebaseInstallationToken();
        idle();
        String second = heldToken(installations);
        assertNotEquals(first.split("\\.")[0], second.split("\\.")[0]);
        assertTrue(engineGot("SetFirebaseInstallToken(" + second + ")"));
    }

    @Test
    public void aFailedInstallationsTaskHandsNoToken() {
        ((FirebaseInstallations) FirebaseApp.initializeApp(GameApp.self).get(FirebaseInstallationsApi.class)).failure = new Exception("offline");
        start();
        NativeEngine.ResetFirebaseInstallationToken();
        idle();
        assertFalse(engineCalls().stream().anyMatch(c -> c.startsWith("SetFirebaseInstallToken")));
        List<String> logs = ShadowLog.getLogsForTag("Installations").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("Unable to get Installation auth token", "Installation auth token: unable to delete"), logs);
    }
}
