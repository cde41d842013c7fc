/*
 * Checks the Play Games and Facebook sign-in, leaderboard, achievement, sharing and app-event
 * calls that the engine makes through NativeEngine. setUp clears the Facebook callback manager and
 * starts the activity, so each test begins with Init and a silent sign-in on resume. The client
 * classes hold static fields that choose the next player or failure and record submitted scores,
 * unlocked achievements and logged events, and reset() puts them back after each test. Results are
 * read from the engine-call log, from dialogs and from the activities started for a result.
 */
package com.prirorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Pair;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SignInTest extends AppTestBase {
    @Before
    public void setUp() {
        // Init only runs while the callback manager is null, so clearing it makes Facebook set up
        // again on this test's activity.
        BLFacebook.mCallbackManager = null; // Facebook's Init runs again on this test's activity
        start();
    }

    @After
    public void reset() {
        // These statics decide what the next sign-in and requests return, so they must be reset or
        // one test's failure would reach the next.
        GamesSignInClient.player = null;
        GamesSignInClient.nextPlayer = new Player("g01", "Player", null);
        GamesSignInClient.nextFailure = null;
        PlayersClient.nextFailure = null;
        LeaderboardsClient.nextFailure = null;
        LeaderboardsClient.submittedScores.clear();
        AchievementsClient.unlocked.clear();
        GoogleApiAvailability.availability = ConnectionResult.SUCCESS;
        AppEventsLoggerImpl.events.clear();
    }

    private static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // ---- Play Games

    @Test
    public void playGamesSignsInChecksAndSignsOut() {
        assertTrue(NativeEngine.GPGS_IsAvailable());
        assertFalse(NativeEngine.GPGS_IsLoggedIn()); // onResume's silent sign-in found no player
        // With no player signed in, the check reports false with an empty id.
        NativeEngine.GPGS_CheckLogin();
        idle();
        assertTrue(engineGot("onGPGSLoginResult(false, )"));

        NativeEngine.GPGS_Login();
        idle();
        assertTrue(engineGot("onGPGSLoginResult(true, g01)"));
        assertTrue(NativeEngine.GPGS_IsLoggedIn());

        // Disconnect only clears the game's login state, so the next resume's silent sign-in finds
        // the player again.
        NativeEngine.GPGS_Disconnect();
        assertFalse(NativeEngine.GPGS_IsLoggedIn());
        // the player is still signed in with Play Games: the next resume signs in silently
        controller.pause().resume();
        idle();
        assertTrue(NativeEngine.GPGS_IsLoggedIn());
    }

    @Test
    public void playGamesFailuresReportFalse() {
        // Missing services make IsAvailable false, and a declined sign-in reports false without a
        // dialog.
        GoogleApiAvailability.availability = ConnectionResult.SERVICE_MISSING;
        assertFalse(NativeEngine.GPGS_IsAvailable());
        GamesSignInClient.nextPlayer = null; // the player declines the sign-in screen
        NativeEngine.GPGS_Login();
        idle();
        assertTrue(engineGot("onGPGSLoginResult(false, )"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // signed in, but the player can't be fetched: a message box, except for SIGN_IN_REQUIRED
        GamesSignInClient.nextPlayer = new Player("g01", "Player", null);
        PlayersClient.nextFailure = new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR));
        NativeEngine.GPGS_Login();
        idle();
        assertFalse(NativeEngine.GPGS_IsLoggedIn());
        // The message ends with the failure's status code.
        assertTrue(dialogText().endsWith("" + CommonStatusCodes.INTERNAL_ERROR));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        PlayersClient.nextFailure = new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        // SIGN_IN_REQUIRED is only logged, so the latest dialog stays the one from the earlier
        // failure; each of the three attempts reported false.
        NativeEngine.GPGS_CheckLogin();
        idle();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("SIGN_IN_REQUIRED")));
        assertEquals(3, count("onGPGSLoginResult(false, )"));
    }

    @Test
    public void playerNameShowsWhileTheGameProfileIsActive() {
        GamesSignInClient.nextPlayer = new Player("g02", "Avatar", "https://example.com/g02.png");
        // The avatar URL stays empty until a sign-in succeeds, and the name appears only while the
        // game profile is active.
        assertEquals("", NativeEngine.GPGS_PlayerAvatarUrl());
        NativeEngine.GPGS_Login();
        idle();
        assertEquals("", NativeEngine.GPGS_PlayerName());
        assertEquals("https://example.com/g02.png", NativeEngine.GPGS_PlayerAvatarUrl());
        NativeEngine.GPGS_OnGameProfileActivated();
        assertEquals("Avatar", NativeEngine.GPGS_PlayerName());
        NativeEngine.GPGS_OnGameProfileDeactivated();
        assertEquals("", NativeEngine.GPGS_PlayerName());
    }

    @Test
    public void leaderboardsAndAchievements() {
        // Before sign-in the score is dropped and neither screen is started.
        NativeEngine.SubmitLeaderboardScore("lb", 1); // not signed in: dropped
        NativeEngine.ShowLeaderboard();
        NativeEngine.ShowAchievements();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        NativeEngine.GPGS_Login();
        idle();
        NativeEngine.SubmitLeaderboardScore("lb", 42);
        // Only the achievement at 100 is unlocked; the one at 99 is not sent.
        NativeEngine.UnlockAchievement("a1", 99);
        NativeEngine.UnlockAchievement("a2", 100);
        assertEquals(Arrays.asList(Pair.create("lb", 42L)), LeaderboardsClient.submittedScores);
        assertEquals(Arrays.asList("a2"), AchievementsClient.unlocked);

        NativeEngine.ShowLeaderboard();
        idle();
        // The leaderboard id is asked from the engine by name before the screen opens.
        assertTrue(engineGot("GetIdentifier(achiev_id, MainLeaderboardId)"));
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
        // RESULT_OK from the screen keeps the player signed in.
        shadowOf(activity).receiveResult(board.intent, Activity.RESULT_OK, null);
        assertTrue(NativeEngine.GPGS_IsLoggedIn());

        NativeEngine.ShowAchievements();
        idle();
        IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
        // This result code from the screen is read as a sign-out, so the engine is told the
        // connection was lost and the login state clears.
        shadowOf(activity).receiveResult(achievements.intent, 10001, null); // signed out on that screen
        assertTrue(engineGot("onGPGSConnectionLost()"));
        assertFalse(NativeEngine.GPGS_IsLoggedIn());
    }

    @Test
    public void leaderboardScreenFailureShowsTheStatus() {
        NativeEngine.GPGS_Login();
        idle();
        LeaderboardsClient.nextFailure = new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR));
        NativeEngine.ShowLeaderboard();
        idle();
        // Status 7 is NETWORK_ERROR; the screen is not started after the failure.
        assertTrue(dialogText().startsWith("There was an issue communicating with leaderboards. (status 7)"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // ---- Facebook

    /** Plays FacebookActivity's answer to the screen the activity started for result. */
    private void answerFacebook() {
        // Takes the intent the activity started, runs FacebookActivity on it, and returns that
        // activity's result code and data to the caller.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    @Test
    public void facebookLoginRestoreAndLogout() {
        NativeEngine.Facebook_Login(new String[] {"public_profile", "email"});
        answerFacebook();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The login adds openid to the permissions asked for.
        assertEquals(new HashSet<>(Arrays.asList("public_profile", "email", "openid")), token.permissions);
        String transfer = "FBTransferToken(" + token.token + ", " + token.userId + ")";
        // The token is transferred to the engine and then login is reported finished, and these
        // two are the last calls.
        assertEquals(Arrays.asList(transfer, "FBLoginFinished()"),
                engineCalls().subList(engineCalls().indexOf(transfer), engineCalls().size()));

        NativeEngine.FB_TryRestoreSession();
        // Restoring a live session sends the token again, but after logout there is no token and
        // nothing is sent.
        assertEquals(2, count(transfer));
        NativeEngine.Facebook_Logout();
        NativeEngine.FB_TryRestoreSession();
        assertEquals(2, count(transfer));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookLoginCancelledOrFailed() {
        NativeEngine.Facebook_Login(new String[] {"public_profile"});
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no error only reports the login finished, with no dialog.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(engineGot("FBLoginFinished()"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        NativeEngine.Facebook_Login(new String[] {"public_profile"});
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "denied"));
        assertEquals(2, count("FBLoginFinished()"));
        assertTrue(dialogText().contains("denied"));
        assertFalse(engineCalls().stream().anyMatch(c -> c.startsWith("FBTransferToken")));
    }

    @Test
    public void facebookShareAndPageLinks() {
        // The share dialog is created by Init, so a restore call comes first.
        NativeEngine.FB_TryRestoreSession(); // Init makes the share dialog
        NativeEngine.Facebook_PublishHistory("https://example.com/story", "pic", "video", "msg");
        idle();
        assertEquals("https://example.com/story", ShareDialog.shown.get(0).contentUrl.toString());

        NativeEngine.OpenFacebookURL("https://facebook.com/page");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://facebook.com/page",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // with a recent Facebook app, the page opens in it
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(app);
        NativeEngine.OpenFacebookURL("https://facebook.com/page");
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("fb://facewebmodal/f?href=https://facebook.com/page",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void facebookAppInvite() {
        NativeEngine.Facebook_ShowAppInviteDialog("https://example.com/app");
        assertEquals("https://example.com/app", AppInviteDialog.shown.get(0).applinkUrl);
    }

    private static Bundle event(String name) {
        // Finds the first logged event with that name, or null when none was logged.
        return AppEventsLoggerImpl.events.stream().filter(e -> name.equals(e.getString("_eventName")))
                .findFirst().orElse(null);
    }

    @Test
    public void facebookAppEvents() {
        // Activation is logged when the app starts, before any engine call.
        assertNotNull(event("fb_mobile_activate_app"));

        NativeEngine.Facebook_SendAchievedLevelEvent(7);
        NativeEngine.Facebook_SendAddedToCartEvent("gem_pack", "gems", "USD", 1.5f, 3);
        NativeEngine.Facebook_SendCompletedTutorialEvent(2);
        NativeEngine.Facebook_SendCustomEvent("boss_won");
        NativeEngine.Facebook_SendPurchaseEvent("gem_pack", "gems", "EUR", 2, 4.5f, 5);

        assertEquals("7", event("fb_mobile_level_achieved").getString("fb_level"));
        Bundle cart = event("fb_mobile_add_to_cart");
        assertEquals("gem_pack", cart.getString("fb_content_id"));
        assertEquals("gems", cart.getString("fb_content_type"));
        // The cart's value is logged as the sum value, 1.5 here.
        assertEquals(1.5, cart.getDouble("_valueToSum"), 0);
        // A completed tutorial is logged with success as 1.
        assertEquals(1, event("fb_mobile_tutorial_completion").getInt("fb_success"));
        assertNotNull(event("boss_won"));
        Bundle purchase = event("fb_mobile_purchase");
        assertEquals("gem_pack", purchase.getString("fb_content_id"));
        assertEquals("gems", purchase.getString("fb_content_type"));
        assertEquals("EUR", purchase.getString("fb_currency"));
        // The purchase keeps its count of 2 and value of 4.5 as the number of items and the sum
        // value.
        assertEquals(2, purchase.getInt("fb_num_items"));
        assertEquals(4.5, purchase.getDouble("_valueToSum"), 0);
    }
}
