/*
 * Connects the Facebook SDK to the native engine for login, link sharing, app invites, opening
 * pages and analytics events. Init runs once, creating the callback manager and share dialog and
 * registering a login callback. That callback sends the access token to the engine and always
 * tells it the login has finished. mCallbackManager doubles as the "initialized" marker, so Login
 * and TryRestoreSession call Init on demand. The activity must pass its results to
 * onActivityResult so the SDK can deliver login outcomes. The fields are static, so all instances
 * share one logger, callback manager and share dialog.
 */
package com.prirorel.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

public class BLFacebook {
    static AppEventsLogger          mLogger;
    public static CallbackManager   mCallbackManager;
    static ShareDialog  mShareDialog;

    void BLFacebook() {
        Log.i(Consts.LogTag, "Facebook Init");
    }

    /**
     * Creates the shared events logger on first use, bound to the application object GameApp.self,
     * and returns the same logger on later calls.
     */
    private AppEventsLogger EventsLogger() {
        if(mLogger == null) {
            mLogger = AppEventsLogger.newLogger(GameApp.self);
            Log.i(Consts.LogTag, "Facebook AppEventsLogger Initiated");
        }

        return mLogger;
    }

    /**
     * A non-null callback manager means Init already ran, so repeated calls return without
     * registering a second login callback.
     */
    void Init () {
        if(mCallbackManager != null) {
            return;
        }

        Log.i(Consts.LogTag, "Facebook Init");

        // Creates the events logger during Init so it exists before any event is sent.
        EventsLogger();

        mCallbackManager = CallbackManager.Factory.create();
        // The share dialog is bound to the activity that exists when Init runs.
        mShareDialog = new ShareDialog(MainActivity.mSingleton);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // The token is sent before FBLoginFinished, so the engine already has it
                        // when told that login is done.
                        TransferToken();
                        NativeEngine.FBLoginFinished();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error also call FBLoginFinished, so the engine is told the
                        // login ended in all three outcomes.
                        NativeEngine.FBLoginFinished();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        NativeEngine.FBLoginFinished();
                        // The exception text is also shown to the user in an asynchronous message
                        // box titled "Facebook".
                        NativeEngine.ShowMessageBoxAsync(e.toString(), "Facebook", true, 0);
                    }
                });
    }

    /**
     * Does nothing when the SDK reports that an invite dialog cannot be shown.
     */
    void ShowAppInviteDialog (String applink_url) {
        if(AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(applink_url)
                    .build();
            AppInviteDialog.show(MainActivity.mSingleton, content);
        }
    }

    /**
     * Logged in means the SDK currently holds an access token.
     */
    public boolean IsLoggedIn() {
        return (AccessToken.getCurrentAccessToken() != null);
    }

    /**
     * Sends an existing session's token to the engine without showing any login UI; if no token
     * exists, nothing is sent.
     */
    void TryRestoreSession() {
        if(mCallbackManager == null){
            Init();
        }

        Log.i(Consts.LogTag, "Facebook TryRestoreSession");

        if(IsLoggedIn()){
            TransferToken();
        }
    }

    void TransferToken () {
        // Reads the current access token twice and so needs a logged-in session; both callers (a
        // successful login and TryRestoreSession after IsLoggedIn) ensure one.
        NativeEngine.FBTransferToken(AccessToken.getCurrentAccessToken().getToken(), AccessToken.getCurrentAccessToken().getUserId());
    }

    public void Login (String []permissions) {
        if(mCallbackManager == null){
            Init();
        }

        Log.i(Consts.LogTag, "Facebook Login ");

        // Arrays.asList wraps the array in a fixed-size list.
        List<String> fb_permissions = Arrays.asList(permissions);

        // The outcome arrives later through the callback registered in Init, once the activity
        // result is passed to onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.mSingleton, fb_permissions);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Before Init has run there is no callback manager, so the result is dropped.
        if(mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            Log.i(Consts.LogTag, "Facebook onActivityResult");
        }
    }

    public void Logout () {
        Log.i(Consts.LogTag, "Facebook logout");
        // Clears the SDK's login state; the engine is not notified here.
        LoginManager.getInstance().logOut();
    }

    public void PublishStory (String link, String name, String description, String picture) {
        // Shares only the link, set as the content URL, and only when the SDK can show a link
        // share dialog.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .build();

            mShareDialog.show(linkContent);

        }
    }



    // Event calls

    public void SendCustomEvent (String event_name) {
        Log.i(Consts.LogTag, "Facebook SendCustomEvent " + event_name);
        // Logs an event that has only a name and no value or parameters.
        EventsLogger().logEvent(event_name);
    }

    public void SendAddedToCartEvent(String content_type, String content_id, String currency, float value, int current_level) {
        Log.i(Consts.LogTag, "Facebook SendAddedToCartEvent, current_level: " + current_level);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(current_level));
        // value is logged as the event's value to sum; the level is sent as a string, so 7 becomes
        // "7".
        EventsLogger().logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, value, parameters);
    }

    public void SendCompletedTutorialEvent(int current_level) {
        Log.i(Consts.LogTag, "Facebook SendCompletedTutorialEvent, current level: " + current_level);
        Bundle parameters = new Bundle();
        // The success parameter is always 1, so every tutorial event is reported as completed.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(current_level));
        EventsLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);
    }

    public void SendAchievedLevelEvent(int current_level) {
        Log.i(Consts.LogTag, "Facebook SendAchievedLevelEvent, level num: " + current_level);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(current_level));
        EventsLogger().logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
    }

    public void SendPurchaseEvent(String content_type, String content_id, String currency, int num_items, float value, int current_level) {
        Log.i(Consts.LogTag, "Facebook SendPurchaseEvent, current level: " + current_level);
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, num_items);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(current_level));
        // currency must be an ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException. BigDecimal.valueOf takes a double, so the float widens first:
        // 0.99f is logged as 0.9900000095367432.
        EventsLogger().logPurchase(BigDecimal.valueOf(value), java.util.Currency.getInstance(currency), parameters);
    }

    private String getFacebookPageURL(String url) {
        PackageManager pm = GameApp.self.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;

            int APP_VERSION_300 = 3002850;
            if (versionCode >= APP_VERSION_300) {
                return "fb://facewebmodal/f?href=" + url;
            } else {
                return url;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    /**
     * The engine opens the URL from getFacebookPageURL, which can be either the app link or the
     * plain URL.
     */
    public void OpenUrl(String url) {
        String fb_url = getFacebookPageURL(url);
        NativeEngine.OpenURL(fb_url);
    }
};

// vim: set noet:
