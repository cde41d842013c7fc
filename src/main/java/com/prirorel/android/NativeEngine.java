/*
 * Connects the Java side of the app to the native game library "the_game". The native methods are
 * the calls into that library: lifecycle, input, billing results, and ad, offerwall and sign-in
 * events. The public static Java methods go the other way, as thin wrappers that take plain
 * arguments and reach platform services: notifications, billing, analytics, ads, Play Games,
 * Facebook, dialogs, clipboard and device info. The static initializer loads the libraries the
 * first time the class is touched, so GameApp.self must already be marked ready. Most wrappers go
 * through the MainActivity.mSingleton and GameApp.self singletons; some return quietly when these
 * are null, others require them. Static fields at the end hold editor, keyboard and message-box
 * state that is shared between the calling thread and the UI thread.
 */
package com.prirorel.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class NativeEngine
{
	private static final String TAG = "NativeEngine";
	/**
	 * InitNativeEngine assigns this field. Writing a static field of a class counts as an active
	 * use under the Java language rules, so it makes the JVM initialize NativeEngine and run the
	 * static block below.
	 */
	static int mIssue45552Stub;		// DO NOT DELETE!

	/**
	 * Runs once, on the first active use of the class. If it throws, class initialization fails:
	 * the first caller gets ExceptionInInitializerError and every later use of NativeEngine gets
	 * NoClassDefFoundError, with no retry.
	 */
	static
	{
		if (!GameApp.self.mReadyForNativeCalls)
			throw new RuntimeException("Application isn't ready for native calls");
		// openal is loaded before the_game, so it is already in the process when the game library
		// loads.
		System.loadLibrary("openal");
		System.loadLibrary("the_game");
		// init0 is native and can only be bound once the_game is loaded, so this call has to stay
		// after both loadLibrary calls.
		init0();
	}

	public static native void init(int w, int h);
	public static native int step(); 
	public static native void onPause();
	public static native void onResume();
        public static native void onChangeDisplayOrientation();
        public static native void onTouch(int action, int pos_x, int pos_y);
        public static native void onCharKeyReceive(int unicode16);
	public static native void tryReplaceText(String resStr);
	public static native String filterInputText(String inputStr);
	public static native void onBackPressed();
	public static native void onNeverAgainNotifyRequest();
	public static native void onSkipNotifyRequest();
	public static native void onGrantedNotifyRequest();
        private static native void init0();
        public static native void onZoomPinch(int action, float scale, float focusX, float focusY);
	public static native String GetIdentifier(String category, String name);
	public static native void ClearExpectedPurchase();
	public static native void SetExpectedPurchase(String storeProductId);
	public static native void SetExperimentData(String key, String value);
	public static native void SetAssetManager( AssetManager am);
	/**
	 * showAlert calls this with the index given to ShowMessageBoxAsync when OK is pressed; an
	 * index of 0 is never passed on.
	 */
	public static native void callNativeCallback(int callbackId);

	public static native boolean IsDevBuild();

	/**
	 * RequestPushToken delivers the token here, sending an empty string instead of a null result.
	 */
	public static native void onRecievePushToken(String token);
	public static native void SetFirebaseInstallToken(String token);

	public static native void onWindowFocusChanged(boolean hasFocus);

	///Facebook
	public static native void FBTransferToken(String token, String userId);
	public static native void FBLoginFinished();
	
	/// IAP
	public static native void notifyIapFetchFinished();
	public static native void notifyIapFetchFailedReason(int reason, String message);
	public static native void ReportIapPrice(String productId, float price, float freeTrialPeriod,
			String priceCurrencyCode, String introductoryPrice);
	
	public static native void onPurchaseCancel(boolean inApp, boolean isUpgradeSub);
	public static native void onPurchaseReceive(String productId, String transactionId, boolean isInApp, boolean isUpgradeSub);
	public static native void onSubscriptionReceived(String productId, String transactionId, boolean isUpgradeSub);
	public static native void onPurchaseHistoryReceived(String productId, String purchaseToken, String originalJson, boolean isInApp);
	public static native void onSubscriptionHistoryReceived(String productId);
	
	public static native void onNonconsumedTransactionsProcessed();

	public static native void notifyHistoryFetchStart();
	public static native void notifyHistoryFetchFinished(boolean isInApp);
	public static native void notifySubsHistoryFetchFinished();
	public static native void notifyBillingDisconnect();
	
	public static native boolean IsPreloaderActive();
	public static native boolean IsOldStyleUpgradeSubscription();
	
	public static native void onAdsVideoLoad();
	public static native void onAdsVideoOpened();
	public static native void onAdsVideoClose();
	public static native void onAdsVideoPlayed();
	public static native void onAdsVideoFailed(int errorCode);
	public static native void onEarnedCurrency(int currencyAmount);

	public static native void onAdjustAttributionChanged();
	public static native void onAdjustPurchaseVerificationFinished(String eventToken, String orderId,
			String verificationStatus, int code, String message);
	
	/**
	 * Reached through the boolean overload at the end of the class, which forwards only once
	 * GameApp reports it is ready for native calls.
	 */
	public static native void onLocalyticsSessionOpen();	
	public static native void onCrashlyticsDidDetectCrashDuringPreviousExecution();
	
	public static native void onGPGSLoginResult(boolean isSuccessed, String token);
	public static native void onGPGSConnectionLost();	
	
	public static native void onAdRevenuePaid(String adUnitId, String adFormat, String adNetwork,
											  String revenueCurrency, float revenue, String revenuePrecision);

	public static native void onInterstitialVideoOpened();
	public static native void onInterstitialVideoClosed();

	public static native void onOfferwallConnected();
	public static native void onOfferwallConnectFailure();
	public static native void onOfferwallContentReady();
	public static native void onOfferwallContentShow();
	public static native void onOfferwallContentDismiss();
	public static native void onOfferwallContentRequestFailure();
	public static native void onOfferwallBalanceUpdated(boolean success, int balance);
	public static native void onOfferwallCurrencySpent(boolean success, int balance);

	public static native String GetLocalizedString(String text);
	
	public static native void setDisplayCutouts(int left, int top, int right, int bottom);


	public static native void onDeviceLost();

	
	/**
	 * The assignment matters only because it forces class initialization. Library loading and
	 * init0 therefore run at a moment the caller picks, not on the first native call. Calling this
	 * before GameApp.self.mReadyForNativeCalls is set makes initialization throw.
	 */
	public static void InitNativeEngine() {
		mIssue45552Stub = 0;
	}
	
	///////////////////////////////////////////////
	//////////// Hadrcoded Notifications Strings
	public static void SetNotifLocString(String id, String locName)
	{
		BLNotificationManager.SetNotifLocString(id, locName);
	}

	///////////////////////////////////////////////
	//////////// Hadrcoded Notifications 
	public static void ScheduleNotification(
			int notifKind,
			int inSecs,
			String name,
			String text,
			String msgNotifID,
			String iconNotifID,
			String bigIconKey,
			String wheelMode,
			String buttonText,
			int groupID,
			int notifyUniqueID,
			int importance)
	{
		// Packs the arguments into an entry. Several parameters land in fields with different
		// names: msgNotifID goes to mSoundID, iconNotifID to mBackgroundID, bigIconKey to
		// mBackgroundNoScaleID, wheelMode to mScrollTarget. Keep this mapping intact when adding
		// parameters.
		BLNotificationEntry notifyEntry = new BLNotificationEntry();
		
		notifyEntry.mID = notifKind;
		notifyEntry.mName = name;
		notifyEntry.mUniqueId = notifyUniqueID;				// Notification unique id
		notifyEntry.mMessage = text;						// Notification details.
		// inSecs is promoted to long before the multiply. With inSecs = 3,000,000 the product is
		// 3,000,000,000 ms, which fits in a long but would wrap past the int limit of about 2.1
		// billion. The result is an absolute epoch time in milliseconds.
		notifyEntry.mFireTime = System.currentTimeMillis() + (inSecs * (long)1000);	// Now + inSecs delta
		notifyEntry.mTitle = "";
		notifyEntry.mSoundID = msgNotifID;
		notifyEntry.mBackgroundID = iconNotifID;
		notifyEntry.mBackgroundNoScaleID = bigIconKey;
		notifyEntry.mScrollTarget = wheelMode;
		notifyEntry.mButtonTextID = buttonText;

		notifyEntry.mGroupID = groupID;						// grouping
		notifyEntry.mImportance = importance;				// channel importance
			
		// With no activity the entry is dropped; nothing is kept to schedule later.
		if (MainActivity.mSingleton != null)
		{
			// Any exception from SetNotif is logged and swallowed, so scheduling never throws back
			// to the caller.
			try {
				BLNotificationManager.SetNotif(notifyEntry, MainActivity.mSingleton, true);
			}
			catch (Exception ex) {
				Log.e("ScheduleNotification", "Error: ", ex);
			}
		}
	}
	
	/**
	 * Forwards to BLNotificationManager.CommitNotifications, and does nothing when there is no
	 * activity.
	 */
	public static void CommitNotifications()
	{
		if (MainActivity.mSingleton != null)
			BLNotificationManager.CommitNotifications(MainActivity.mSingleton);
	}

	public static void CancelNotification(int notifyUniqueID)
	{
		if (MainActivity.mSingleton != null)
		{
			try {
				// As in ScheduleNotification, failures are logged rather than passed to the
				// caller.
				BLNotificationManager.RemoveNotif(notifyUniqueID, MainActivity.mSingleton);
			}
			catch (Exception ex) {
				Log.e("CancelNotification", "Error: ", ex);
			}
		}
	}

	public static void RemoveOldNotifications()
	{
		if (MainActivity.mSingleton != null)
		{
			// Passes the current epoch time in milliseconds, the same clock ScheduleNotification
			// uses for mFireTime, so the manager can compare the two.
			final long _CurTime = System.currentTimeMillis();
			BLNotificationManager.RemoveOldNotifs(MainActivity.mSingleton, _CurTime);
		}
	}
	
	public static void SetAssetManagerToNative()
	{
		// Hands the activity's AssetManager to native code. Unlike the notification wrappers, this
		// has no null guard: MainActivity.mSingleton must exist before it is called.
		SetAssetManager(MainActivity.mSingleton.getResources().getAssets());
	}

	/**
	 * With GetHashedName and GetHashedValue, lets a caller walk GameApp's name/value pairs by
	 * index, from 0 up to this count minus one.
	 */
	public static int GetHashedCount()
	{
		GameApp app = GameApp.self;
		return app.GetHashedCount();
	}
	
	public static String GetHashedName(int idx)
	{
		GameApp app = GameApp.self;
		return app.GetHashedName(idx);
	}

	public static String GetHashedValue(int idx)
	{
		GameApp app = GameApp.self;
		return app.GetHashedValue(idx);
	}
	
	public static String DetectCurrentLanguage()
	{
		// Returns only the language part of the default locale, so English in any country gives
		// "en".
		return Locale.getDefault().getLanguage();
	}
	
	public static void TryOpenApplicationSettings() {
		MainActivity.mSingleton.TryOpenApplicationSettings();
	}
	
	public static void Tapjoy_UpdatePlayerInfo(String userID, int currentLevel)
	{
		// The same double guard appears in every offerwall wrapper: no activity or no offerwall
		// object means the call does nothing.
		if (MainActivity.mSingleton != null) {
			BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
			if (offerWall != null) {
				offerWall.UpdatePlayerInfo(userID, currentLevel);
			}
		}	
	}

        public static void CrashlyticsLogNonFatalError(String error)
        {
            // Wraps the text in a new RuntimeException. The stack trace Crashlytics records as a
            // non-fatal is therefore captured here, in this method.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(error));
        }

	public static void CrashlyticsSetUserID(String id)
	{
		FirebaseCrashlytics.getInstance().setUserId(id);
	}

	public static void CrashlyticsSetCustomKey(String key, String value)
	{
		// A null key or value would throw from isEmpty. An empty key or value is logged as a
		// warning and is not sent.
		boolean is_empty = key.isEmpty() || value.isEmpty();
		if (is_empty) {
			BLLogger.w("NativeEngine", "Set empty key or value to CrashlyticsSetCustomKey");
			return;
		}
		
		FirebaseCrashlytics.getInstance().setCustomKey(key, value);
	}

        public static void TestJniException()
        {
            // Always throws a RuntimeException with a fixed message.
            throw new RuntimeException("test jni exception");
        }

        /**
         * Recurses level times before creating the exception, which makes its stack trace deeper.
         * With level 3 the calls go 3, 2, 1, 0, so four frames of this method sit above the
         * creation point. A negative level never reaches 0 and recurses until the stack overflows.
         */
        private static Throwable MakeChainedExcepion(String msg, int level)
        {
            if (level == 0)
                return new NullPointerException(msg);

            return MakeChainedExcepion(msg, level - 1);
        }

        /**
         * Builds the chain e3 -> e2 -> e1. Each exception is created without a cause, so initCause
         * may be called once on each. A second initCause on the same exception throws
         * IllegalStateException.
         */
        public static void TestJniExceptionChained() throws Throwable
        {
            Throwable t2 = MakeChainedExcepion("e2", 3);
            t2.initCause(new NullPointerException("e1"));

            Throwable t3 = MakeChainedExcepion("e3", 1);
            t3.initCause(t2);

            throw t3;
        }
	public static void StartResolveBillingError() {		
	}
	public static void TestAction() {		
	}
	
	
	/**
	 * All five WriteLog methods tag their messages "Native" and differ only in the BLLogger level.
	 */
	public static void WriteLogInfo( String arg)
	{
		BLLogger.i("Native", arg);
	}
	
	public static void WriteLogError( String arg)
	{
		BLLogger.e("Native", arg);
	}
	
	public static void WriteLogWarning( String arg)
	{
		BLLogger.w("Native", arg);
	}
	
	public static void WriteLogVerbose( String arg)
	{
		BLLogger.v("Native", arg);
	}
	
	public static void WriteLogDebug( String arg)
	{
		BLLogger.d("Native", arg);
	}

	public static int DetectAndroidVersion()
	{
		// Maps the SDK level to a small code. API 24 or 25 gives 4, API 26 or 27 gives 5, and
		// every other level gives 6. For example, API 27 gives 5 and API 30 gives 6.
		int android_version = Build.VERSION.SDK_INT;
		if ((android_version == Build.VERSION_CODES.N) || (android_version == Build.VERSION_CODES.N_MR1))
			return 4;//"Nougat";
		if ((android_version == Build.VERSION_CODES.O) || (android_version == Build.VERSION_CODES.O_MR1))
			return 5;//"Oreo";
		else return 6;//"Pie"

	}

	public static void ShowLeaderboard()
	{
		// This method and ShowAchievements use mPlayServices directly, so they require it to be
		// non-null. The wrappers below check for null first.
		GameApp.self.mPlayServices.ShowLeaderboard();
	}

	public static void ShowAchievements()
	{
		GameApp.self.mPlayServices.ShowAchievements();
	}

	public static void SubmitLeaderboardScore(String serviceID, long score)
	{
		// Each of these Play Games wrappers reads mPlayServices once into a local and returns
		// without effect when it is null.
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return;
		mPlayServices.SubmitLeaderboardScore(serviceID, score);
	}

	public static void UnlockAchievement(String serviceID, int numSteps)
	{
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return;
		mPlayServices.UnlockAchievement(serviceID, numSteps);
	}

	public static void LoadAchievementsState()
	{
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return;
		mPlayServices.LoadAchievementsState();
	}

	public static void GPGS_CheckLogin()
	{
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return;
		mPlayServices.CheckLogin();
	}

	public static void GPGS_Login()
	{
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return;
		mPlayServices.StartSignInIntent();
	}

	public static void GPGS_Disconnect()
	{
		// GPGS_IsLoggedIn already covers a null mPlayServices, so SignOut is reached only for an
		// instance that reports it is connected.
		if (!GPGS_IsLoggedIn())
		{
			return;
		}

		GameApp.self.mPlayServices.SignOut();
	}

	public static void FirebaseAnalytics_SendEvent(String event)
	{
		// The FirebaseAnalytics wrappers assume GetFirebaseAnalytics returns an object; the shown
		// code has no null check.
		GameApp.self.GetFirebaseAnalytics().SendEvent(event);
	}

	public static void FirebaseAnalytics_CleanupAttributs()
	{
		GameApp.self.GetFirebaseAnalytics().CleanupAttributs();
	}

	public static void FirebaseAnalytics_SetAttribute(String key, String value)
	{
		GameApp.self.GetFirebaseAnalytics().SetAttribute(key, value);
	}
	
	public static void FirebaseAnalytics_SetProperty(String name, String value)
	{
		GameApp.self.GetFirebaseAnalytics().SetProperty(name, value);
	}

	public static void FirebaseAnalytics_SetUserId(String userId)
	{
		GameApp.self.GetFirebaseAnalytics().SetUserId(userId);
	}

	public static void GA_SendEvent(String event)
	{
		mEventParamsGA.clear();
	}

	public static void GA_SetAttr(String key, String value)
	{
		mEventParamsGA.put(key, value);
	}

	public static boolean GPGS_IsLoggedIn()
	{
		// Returns the mIsConnected flag stored on BLGooglePlayServices, not a fresh query to the
		// service.
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return false;
		return mPlayServices.mIsConnected;
	}

	public static boolean GPGS_IsAvailable()
	{
		// No null guard here, unlike GPGS_IsLoggedIn; mPlayServices must exist.
		return GameApp.self.mPlayServices.IsAvailable();
	}

	public static boolean AdMob_IsRewardAvailable()
	{
		// A missing BLGoogleMobileAds instance counts as "no ad available". The Load and Show
		// wrappers likewise do nothing until GetSelf returns an instance.
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		return mobileAdsInstance != null ? mobileAdsInstance.IsRewardedAdsAvailable() : false;
	}

	public static void AdMob_InitVideoAds()
	{
		MainActivity activity = MainActivity.mSingleton;
		// The activity is only checked for presence. Initialization itself goes through the
		// BLAdsInitializer singleton, called with an empty string argument.
		if (activity != null) {
			BLAdsInitializer adsInitializer = BLAdsInitializer.getInstance();
			adsInitializer.RequestAdsInitialization("");
		}
	}

	public static void AdMob_LoadReward()
	{
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		if (mobileAdsInstance != null) {
			mobileAdsInstance.LoadRewardAds();
		}
	}

	public static void AdMob_ShowReward()
	{
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		if (mobileAdsInstance != null) {
			mobileAdsInstance.ShowRewardVideo();
		}
	}

	public static boolean AdMob_IsInterstitialAvailable()
	{
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		return mobileAdsInstance != null ? mobileAdsInstance.IsInterstitialAdsAvailable() : false;
	}

	public static void AdMob_LoadInterstitial()
	{
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		if (mobileAdsInstance != null) {
			mobileAdsInstance.LoadInterstitialAds();
		}
	}

	public static void AdMob_ShowInterstitial()
	{
		BLGoogleMobileAds mobileAdsInstance = BLGoogleMobileAds.GetSelf();
		if (mobileAdsInstance != null) {
			mobileAdsInstance.ShowInterstitialVideo();
		}
	}

	public static void AskNotificationPermission() {
		// Requires MainActivity.mSingleton; there is no guard here.
		MainActivity.mSingleton.AskNotificationPermission();
	}

	/**
	 * Every failure counts as not granted, whether there is no activity or the check throws.
	 * Callers therefore cannot tell a denied permission from an unknown state.
	 */
	public static boolean IsNotificationPermissionGranted() {
		try{
			Context context = MainActivity.mSingleton;
			if (context != null) {
				return MainActivity.mSingleton.IsNotificationPermissionGranted();
			} else {
				Log.w("NotificationPermission", "MainActivity singleton is null, cannot check permission.");
				return false;
			}
		}catch (Exception e){
			Log.e("NotificationPermission", "Error checking notification permission:", e);
			return false;
		}
	}

	public static String GPGS_PlayerName()
	{
		// Returns "" instead of null when services are missing. GPGS_PlayerAvatarUrl does the
		// same, and also returns "" when no avatar URL has been stored.
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices == null)
			return "";
		return mPlayServices.GetPlayerName();
	}

	public static String GPGS_PlayerAvatarUrl()
	{
		BLGooglePlayServices mPlayServices = GameApp.self.mPlayServices;
		if (mPlayServices != null && mPlayServices.mPlayerAvatarUrl != null)
			return mPlayServices.mPlayerAvatarUrl;
		return "";
	}

	public static void GPGS_OnGameProfileActivated()
	{
		GameApp.self.mPlayServices.OnGameProfileActivated();
	}

	public static void GPGS_OnGameProfileDeactivated()
	{
		GameApp.self.mPlayServices.OnGameProfileDeactivated();
	}

	//////// Cheats
	public static void Cheat_SetServerType(String server_type)
	{
		// Writes under Consts.SERVER_TYPE. Cheat_GetServerType reads the same key and defaults to
		// "".
		GameApp.self.SetSettingsString(Consts.SERVER_TYPE, server_type);
	}
	
        public static void Cheat_ResetInstallSource()
        {
            // Removes only utm_source from the install-referrer preferences that
            // GetReferralInfoString reads, so that lookup returns "" afterwards. commit writes
            // synchronously before returning.
            SharedPreferences.Editor settings_editor = GameApp.self.getSharedPreferences(
                    Consts.INSTALL_REFERRER_PREF, Context.MODE_PRIVATE).edit();
            settings_editor.remove("utm_source");
            settings_editor.commit();
        }

	static public String Cheat_GetServerType()
	{
		return GameApp.self.GetSettingsString(Consts.SERVER_TYPE, "");
	}
	
	public static void MinimizeApplication() 
	{
		BLLogger.i("NativeEngine", "NativeEngine.MinimizeApplication()");
		// Moves the user to the home screen with a HOME intent instead of finishing the activity,
		// so the activity is only sent to the background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainActivity.mSingleton.startActivity(intent);		
	}

	public static void Shutdown()
	{
		MainActivity.mSingleton.Shutdown();
	}
	
	public static String GetDecimalSeparator()
	{
		String outputStr;
		try
		{
			// NumberFormat.getInstance is not guaranteed to return a DecimalFormat. A failed cast,
			// or any other exception, falls back to ".". A German default locale, for example,
			// yields ",".
			DecimalFormatSymbols decimalFormatSymbols =
				((DecimalFormat)NumberFormat.getInstance()).getDecimalFormatSymbols();
			outputStr = Character.toString(decimalFormatSymbols.getDecimalSeparator());
		}
		catch (Exception ex)
		{
			outputStr = ".";
		}
 
		return outputStr;
	}
	
	public static void RequestPushToken() 
	{
		// Asynchronous: the method returns at once and the token arrives later through
		// onRecievePushToken. A failed task produces no call at all.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(@NonNull Task<String> task) {
				if (task.isSuccessful()) {
					String token = task.getResult();
					if (token == null) token = "";
					BLLogger.i(TAG, "push token: " + token);
					onRecievePushToken(token);
				}
			}
		});
	}
	
	public static void ResetFirebaseInstallationToken()
	{
		MainActivity.mSingleton.ResetFirebaseInstallAuthToken();		
	}
	
	public static boolean IsTablet() {
		Context ctx = MainActivity.mSingleton;
        // Masks the size bits out of screenLayout. The value 4 is the xlarge size; the second test
        // uses the LARGE constant. Small and normal screens return false.
        boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
	}

	public static Date IsoStringToDate(String dateStr)
	{
		// A new formatter is made per call, so nothing is shared between threads. SimpleDateFormat
		// is lenient by default, so an out-of-range day rolls into the next month instead of
		// failing. Text after the date is ignored, the default time zone is used, and unparseable
		// input returns null.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			return format.parse(dateStr);
		}
		catch (ParseException e)
		{
			BLLogger.i("NativeEngine", "invalid date: '" + dateStr + "'");
			return null;
		}
	}

	/**
	 * Each result is the full asset path with a marker in front. Listing "fonts" that holds
	 * "a.ttf" and a non-empty folder "sub" gives "-fonts/a.ttf" and "+fonts/sub". An empty folder
	 * is marked like a file, because AssetManager lists both as having no children.
	 */
	public static String[] ListInternalDirectory(String path)
	{
		String[] entries = new String[0];
		Context ctx = MainActivity.mSingleton;
		// Without an activity, or when the path has no entries, the result is an empty array,
		// never null.
		if (ctx == null)
			return entries;

		AssetManager assets = ctx.getResources().getAssets();
		try
		{
			// entries is assigned before the loop, so an IOException partway through returns the
			// already-marked entries followed by bare names.
			entries = assets.list(path);
			for (int i = 0; i < entries.length; i++)
			{
				// '+' marks an entry that has children, '-' one that has none
				if (assets.list(path + "/" + entries[i]).length > 0)
					entries[i] = "+" + path + "/" + entries[i];
				else
					entries[i] = "-" + path + "/" + entries[i];
			}
		}
		catch (IOException e)
		{
			BLLogger.i("NativeEngine", "I/O error when listing directory: '" + path + "'");
		}
		return entries;
	}
	
	public static String GetSimpleLoggerClientId()
	{
		return SimpleDbgEventReporter.mClientId;
	}
	
	public static void OpenFacebookURL(final String AppURL) {
		GameApp.self.mFacebookManager.OpenUrl(AppURL);
	}
	
	public static void FB_TryRestoreSession() {
		GameApp.self.mFacebookManager.TryRestoreSession();
	}
	
	public static void Facebook_Login(final String[] Permissions) {
		GameApp.self.mFacebookManager.Login(Permissions);
	}
	
	public static void Facebook_Logout() {
		GameApp.self.mFacebookManager.Logout();
	}
	
	public static void Facebook_PublishHistory(final String link_url, final String pic_url, final String video_url, final String msg) {
		// Only this Facebook call is posted to the UI thread; the other Facebook wrappers run on
		// whichever thread calls them.
		MainActivity.mSingleton.runOnUiThread(new Runnable() {
			public void run() {
				GameApp.self.mFacebookManager.PublishStory(link_url, pic_url, video_url, msg);
			}
		});
	}
	
	public static void Facebook_SendAchievedLevelEvent(int level) {
		GameApp.self.mFacebookManager.SendAchievedLevelEvent(level);
	}
	
	public static void Facebook_SendAddedToCartEvent(String contentId, String contentType, String currency, float price, int quantity) {
		GameApp.self.mFacebookManager.SendAddedToCartEvent(contentType, contentId, currency, price, quantity);
	}
	
	public static void Facebook_SendCompletedTutorialEvent(int lessonNumber) {
		GameApp.self.mFacebookManager.SendCompletedTutorialEvent(lessonNumber);
	}
	
	public static void Facebook_SendCustomEvent(String eventName) {
		GameApp.self.mFacebookManager.SendCustomEvent(eventName);
	}
	
	public static void Facebook_SendPurchaseEvent(String contentId, String contentType, String currency, int quantity, float price, int cartItemsNum) {
		GameApp.self.mFacebookManager.SendPurchaseEvent(contentType, contentId, currency, quantity, price, cartItemsNum);
	}
	
	public static void Facebook_ShowAppInviteDialog(String appLinkURL) {
		GameApp.self.mFacebookManager.ShowAppInviteDialog(appLinkURL);
	}
	
	public static int getDPI()
	{
		// The result is density times the 160 dpi baseline, so density 2.75 gives 440. -1 means no
		// activity, window manager or display was available.
		if(MainActivity.mSingleton == null)
			return -1;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = MainActivity.mSingleton.getWindowManager();
		if (manager != null)
		{
                    Display display = manager.getDefaultDisplay();
			if (display != null)
			{
				display.getMetrics(metrics);
				return (int)(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
			}
		}
		
		return -1;
	}
	
	public static void GetPurchaseHistory(boolean isInApp)
	{
		// The billing wrappers all go through GameApp's billing client and return nothing
		// directly.
		GameApp.self.getBillingClient().queryPurchaseHistory(isInApp);
	}
	
	public static void AcknowledgePurchase(String purchaseToken)
	{
		GameApp.self.getBillingClient().acknowledgePurchase(purchaseToken);
	}
	
	public static void ConsumeTransaction(String purchaseToken)
	{
		GameApp.self.getBillingClient().consumePurchase(purchaseToken);
	}
	
	public static void ReplaceSKU(String oldSKU, String newSKU)
	{
		GameApp.self.getBillingClient().replaceSku(oldSKU, newSKU);
	}
	
	public static void ReplaceSkuWithToken(String oldSKU, String newSKU, String token)
	{
		GameApp.self.getBillingClient().replaceSku(oldSKU, newSKU, token);
	}
	
	public static void RestoreSubscription(String productId)
	{
		GameApp.self.getBillingClient().restoreSubscription(productId);
	}
	
	static public void FetchIapInfo(String[] SKUs, boolean isInApp) {
		GameApp.self.getBillingClient().querySkuDetails(SKUs, !isInApp);
	}
	
	static public void GetSubscriptionsHistory() {
		GameApp.self.getBillingClient().querySubsHistory();
	}
	
	static public void ProcessNonconsumedTransactions(boolean isInApp) {
		GameApp.self.getBillingClient().queryPurchases(!isInApp);
	}
	
	static public void PurchaseInApp(String productId, boolean isUpgradeSubscription) {
		// Only productId is passed on to the billing client.
		GameApp.self.getBillingClient().purchaseInApp(productId);
	}
	
	static public String GetReferralInfoString(String key)
	{
		// Reads a stored install-referrer value by key, returning "" when the key is absent.
		SharedPreferences settings = GameApp.self.getSharedPreferences(Consts.INSTALL_REFERRER_PREF, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	
	public static void Localytics_SetProfileAttr_String(String key, String value)
	{
		// The Localytics wrappers forward unchanged to GameApp.self.mLocalyticsManager, which must
		// be set.
		GameApp.self.mLocalyticsManager.SetProfileAttr_String(key, value);
	}
	
	public static void Localytics_SetProfileAttr_StringArray(String key, String[] value)
	{
		GameApp.self.mLocalyticsManager.SetProfileAttr_StringArray(key, value);
	}
	
	public static void Localytics_SetProfileAttr_Date(String key, String value)
	{
		GameApp.self.mLocalyticsManager.SetProfileAttr_Date(key, value);
	}
	
	public static void Localytics_SetProfileAttr_Int(String key, int value)
	{
		GameApp.self.mLocalyticsManager.SetProfileAttr_Int(key, value);
	}
	
	public static void Localytics_SetProfileAttr_DateArray(String key, String[] value)
	{
		GameApp.self.mLocalyticsManager.SetProfileAttr_DateArray(key, value);
	}
	
	public static void Localytics_DeleteProfileAttr(String key)
	{
		GameApp.self.mLocalyticsManager.DeleteProfileAttr(key);
	}
	
	public static void Localytics_SetCustomerEmail(String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerEmail(value);
	}
	
	public static void Localytics_SetCustomerFirstName(String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerFirstName(value);
	}
	
	public static void Localytics_SetCustomerFullName(String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerFullName(value);
	}
	
	public static void Localytics_SetCustomerID(String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerID(value);
	}
	
	public static void Localytics_SetCustomerLastName(String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerLastName(value);
	}
	
	public static void Localytics_SetCustomerLifetimeValue(int value)
	{
		GameApp.self.mLocalyticsManager.SetCustomerLifetimeValue(value);
	}
	
	public static void Localytics_SetAttr(String attr, String value)
	{
		GameApp.self.mLocalyticsManager.SetAttr(attr, value);
	}
	
	public static void Localytics_SetCustomDimension(int dimension, String value)
	{
		GameApp.self.mLocalyticsManager.SetCustomDimension(dimension, value);
	}
	
	public static void Localytics_SendEvent(String value)
	{
		GameApp.self.mLocalyticsManager.SendEvent(value);
	}

	public static void Localytics_ApplicationDidBecomeActive()
	{
		GameApp.self.mLocalyticsManager.ApplicationDidBecomeActive();
	}
	
	public static void Localytics_ApplicationDidEnterBackground()
	{
		GameApp.self.mLocalyticsManager.ApplicationDidEnterBackground();
	}
	
	public static void Localytics_ForcedUpload()
	{
		GameApp.self.mLocalyticsManager.ForcedUpload();
	}
	
	public static void Localytics_ReopenSession()
	{
		GameApp.self.mLocalyticsManager.ReopenSession();
	}
	            
	public static void Adjust_AddSessionCallbackParameter(String key, String value) {
		// Session parameters go straight to Adjust's global callback parameters. Event parameters
		// are staged in BLAdjust and cleared there by Adjust_ClearEventCallbackParameters.
		Adjust.addGlobalCallbackParameter(key, value);
	}

	public static void Adjust_ClearEventCallbackParameters() {
		BLAdjust.ClearEventCallbackParameters();
	}

	public static void Adjust_RemoveSessionCallbackParameter(String key) {
		Adjust.removeGlobalCallbackParameter(key);
	}

	public static void Adjust_SetEventCallbackParameter(String key, String value) {
		BLAdjust.SetEventCallbackParameter(key, value);
	}

	public static void Adjust_TrackEvent(String eventToken) {
		BLAdjust.TrackEvent(eventToken);
	}

	public static void Adjust_TrackRevenue(String eventToken, float revenue, String currencyCode, String orderId, String orderName, String orderType) {
		// Returns without tracking when BLAdjust reports that sending is disabled;
		// Adjust_VerifyAndTrackPurchase checks the same flag.
		if (BLAdjust.IsSendEventEnabled() == false) {
			return;
		}
		// Builds the revenue event here, attaching the amount with its currency and the three
		// cbp_order callback parameters before tracking it.
		AdjustEvent sqlEvent = new AdjustEvent(eventToken);
		sqlEvent.setRevenue(revenue, currencyCode);
		sqlEvent.addCallbackParameter("cbp_order_id", orderId);
		sqlEvent.addCallbackParameter("cbp_order_name", orderName);
		sqlEvent.addCallbackParameter("cbp_order_type", orderType);								
		Adjust.trackEvent(sqlEvent);
	}

	public static void Adjust_VerifyAndTrackPurchase(String eventToken, float revenue, String currencyCode, String orderId, String orderType) {
		if (BLAdjust.IsSendEventEnabled() == false) {
			return;
		}
		BLAdjust.VerifyAndTrackPurchase(eventToken, revenue, currencyCode, orderId, orderType);
	}
	
	public static void Adjust_VerifyPurchase(String receipt, String signature) {
		BLAdjust.VerifyPurchase(receipt, signature);
	}

	public static String Adjust_GetAdvertisingID() {
		return BLAdjust.GetAdvertisingID();
	}

	public static String Adjust_GetLabel() {
		return BLAdjust.GetLabel();
	}

	public static String Adjust_GetAdjustID() {
		return BLAdjust.GetAdjustID();
	}

	public static String Adjust_GetAdjustAdgroupAttribute() {
		return BLAdjust.GetAdgroupAttribute();
	}

	public static String Adjust_GetAdjustCampaign() {
		return BLAdjust.GetCampaign();
	}

	public static String Adjust_GetAdjustNetwork() {
		return BLAdjust.GetNetwork();
	}

	public static void Adjust_DeletePrivateUserData() {
		BLAdjust.DeletePrivateUserData();
	}
    
	public static void SetEditorText(String text)
	{
		// Stored for SetScreenKeyboardVisibility, which attaches it to the show message. Changing
		// it after the keyboard is shown does not affect a message already sent.
		mEditorText = text;
	}	
	
	public static void SetEditorTextMaxLength(int length)
	{
		// Only stored here; the default is 16.
		mEditorTextMaxLength = length;
	}

	public static void SetEditorVisible(boolean visible)
	{
		mEditorVisible = visible;
	}
	
	public static void Offerwall_Connect(String userID)
	{
		if (MainActivity.mSingleton != null) {
			BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
			if (offerWall != null) {
				offerWall.connect(userID);
			}
		}	
	}
	
	public static boolean Offerwall_IsConnected()
	{
		if (MainActivity.mSingleton == null)
			return false;
		
		BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
		
		if (offerWall != null) {
			return offerWall.isConnected();
		}
		return false;
	}
	
	public static boolean Offerwall_IsContentReady()
	{
		if (MainActivity.mSingleton == null)
			return false;
		
		BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
		
		if (offerWall != null) {
			return offerWall.isContentReady();
		}
		return false;
	}
	
	public static void Offerwall_RequestBalance()
	{
		if (MainActivity.mSingleton != null) {
			BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
			if (offerWall != null) {
				offerWall.requestBalance();
			}
		}
	}
	
	public static void Offerwall_Show()
	{
		if (MainActivity.mSingleton != null) {
			BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
			if (offerWall != null) {
				offerWall.openOfferWallWindow();
			}
		}
	}
	
	public static void Offerwall_Spend(int delta)
	{
		if (MainActivity.mSingleton != null) {
			BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
			if (offerWall != null) {
				offerWall.spendCurrency(delta);
			}
		}
	}

	public static void OnProfileDeleted()
	{
		// The deleted flag is persisted first, so it is saved even if a later step throws. The
		// offerwall step requires MainActivity.mSingleton.
		GameApp.self.SetSettingsBool(Consts.PROFILE_DELETED, Boolean.TRUE);
		GameApp.self.mLocalyticsManager.OnProfileDeleted();
		BLTapjoyOfferWall offerWall = MainActivity.mSingleton.GetOfferWall();
		if (offerWall != null) {
			offerWall.OnProfileDeleted();
		}
	}

	public static void GotoMarketplace()
	{
		try
		{
			// Tries the market: scheme first. If no app handles it, falls back to the store web
			// page through OpenURL.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + MainActivity.mSingleton.getPackageName()));
			MainActivity.mSingleton.startActivity(intent);
		}
		catch (android.content.ActivityNotFoundException anfe)
	    {
			OpenURL("https://play.google.com/store/apps/details?id=" + MainActivity.mSingleton.getPackageName());
	    }
	}

	public static boolean GetScreenKeyboardVisibility()
	{
		return mKeyboardVisible;
	}

	public static void SetScreenKeyboardVisibility(boolean visible)
	{
		// Talks to SoftKeyboard through its Handler: what = 2 shows the keyboard with mEditorText
		// as obj, and what = 3 hides it. With no handler the request is dropped.
		if (SoftKeyboard.mHandler == null)
			return;

		Message message = new Message();
		if (visible)
		{
			message.what = 2;
			message.obj = mEditorText;
		}
		else
		{
			message.what = 3;
		}
		SoftKeyboard.mHandler.sendMessage(message);
	}

	public static void SetKeepScreenOn(boolean keepOn)
	{
		GameApp.self.SetKeepScreenOn(keepOn);
	}
	
	public static String GetScrollTarget()
	{
		// A null scroll target is turned into "".
		String targetStr = GameApp.self.GetScrollTarget();
		if (targetStr == null)
			targetStr = "";
		return targetStr;
	}
	
	public static void ResetScrollTarget()
	{
		GameApp.self.ResetScrollTarget();
	}
	
	public static String CreateGUID()
	{
		// Returns a random version-4 UUID in its standard 36-character text form.
		return UUID.randomUUID().toString();
	}
	
	public static void OpenURL( String address)
	{
		try
		{			
			final Uri uri = Uri.parse(address);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Always shows a chooser with an empty title.
			MainActivity.mSingleton.startActivity(Intent.createChooser(intent, ""));
		}
		catch (Exception e)
		{
			// Any failure, such as no app able to open the link, is shown as a long toast. The
			// toast is posted to the UI thread because this method may be called from another
			// thread.
			MainActivity.mSingleton.runOnUiThread( new Runnable() {
				public void run() {
					Toast.makeText( MainActivity.mSingleton, e.toString(), Toast.LENGTH_LONG).show();
				}
			});			
		}
	}
	
	public static void SendMail(final String toAddress, final String subject, final String text, final String failureMessage)
	{
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"));

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ toAddress});
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailIntent.putExtra(Intent.EXTRA_TEXT, text);
		// The SEND intent carries the content. Its selector, a SENDTO intent with a bare mailto:
		// URI, limits the matching apps to email clients.
		mailIntent.setSelector(emailIntent);

        try{
        	MainActivity.mSingleton.startActivity(Intent.createChooser(mailIntent,"Send email"));
        } 
        catch (android.content.ActivityNotFoundException ex) {
        	// The toast is made on the calling thread, unlike in OpenURL, so this failure path
        	// needs a thread with a Looper.
        	Toast.makeText(MainActivity.mSingleton, failureMessage, Toast.LENGTH_SHORT).show();
        }
	}

	public static void ShareMessage(String recipient, String subject, String text, String failureMessage, String chooserTitle)
	{
		// Plain-text share through a chooser titled chooserTitle. When nothing can handle it,
		// failureMessage is shown as a short toast.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);

		try {
			MainActivity.mSingleton.startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
		catch (ActivityNotFoundException ex) {
			Toast.makeText(MainActivity.mSingleton, failureMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static String GetSKH()
	{
		return GameApp.self.getKeyHash();
	}

	static public String GetBuildVersion() {
		return GameApp.self.GetVersionString();
	}

	static public String GetPureBuildVersion() {
		return GameApp.self.GetPureBuildVersion();
	}

	static public String GetBuildNumber() {
		// The integer versionCode rendered as a decimal string.
		return Integer.toString(GameApp.self.mPackageInfo.versionCode);
	}

	static public String GetBundleId() {
		return MainActivity.mPackageName;
	}

	static public String GetDevice() {
		return Build.MODEL;
	}

	static public String GetManufacturer() {
		return Build.MANUFACTURER;
	}

	static private String getCPUABI() {
		return Build.CPU_ABI;
	}

	static public String GetOSCodeName() {
		return Build.VERSION.RELEASE;
	}

	static public int GetOSNumber() {
		return Build.VERSION.SDK_INT;
	}

	static public String GetOSFingerprint() {
		// Produces one line of the form "Android <release> (api <level>, kernel <os.version>, abi
		// <cpu abi>)".
		return "Android " + Build.VERSION.RELEASE + " (api " + Build.VERSION.SDK_INT + ", kernel " + System.getProperty("os.version") + ", abi " + getCPUABI() + ")";
	}

	public static String GetDeviceID() {
		final String deviceID = Settings.Secure.getString(MainActivity.mSingleton.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Returns "" when ANDROID_ID is null or equals the fixed value below, compared ignoring
		// case.
		if((deviceID == null) || deviceID.equalsIgnoreCase("9774d56d682e549c"))
			return "";

		return deviceID;
	}
	
	public static String GetExtStoragePath()
	{
		return Environment.getExternalStorageDirectory().toString();
	}
	
	public static String GetSerial()
	{
		return Build.SERIAL;
	}

	public static void ShowMessageBox(final String text, final String title, boolean isModal) {
		final boolean cancelable = isModal;
		// Blocks the caller until OK is pressed. The flag is set before the dialog is posted and
		// cleared by the button, and the loop below spins on it. It must not be called on the UI
		// thread, or the posted dialog could never run. isModal goes straight to setCancelable.
		mMsgBoxBlocked = true;
		MainActivity.mSingleton.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.mSingleton).create();				
				alertDialog.setCancelable(cancelable);
				alertDialog.setMessage(text);
				if (title.length() > 0) {
					alertDialog.setTitle(title);
				}
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mMsgBoxBlocked = false;
					}
				});
				alertDialog.show();
			}
		});
		
		while (mMsgBoxBlocked) {}
	}

	public static void ShowMessageBoxAsync(final String text, final String title, final boolean isModal, final int callback_idx) {
		final boolean cancelable = isModal;
		final int cb_idx = callback_idx;
		BLLogger.i("NativeEngine", "ShowMessageBoxAsync, callback_idx = " + callback_idx);

		// On the main thread showAlert runs at once; otherwise it is posted to that thread. Either
		// way this method returns immediately, and the callback index reports the OK press later.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			showAlert(text, title, cancelable, cb_idx);
		} else {
			MainActivity.mSingleton.runOnUiThread(new Runnable() {
				public void run() {
					showAlert(text, title, cancelable, cb_idx);
				}
			});
		}
	}

	public static void SetTextToPlatformClipboard(String text) {
		// Text is kept in MainActivity.mClipString and the runnable reads that field when it runs,
		// not the argument. If two calls happen before either runs, both copy the later text.
		MainActivity.mClipString = text;
		MainActivity.mSingleton.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ClipboardManager clipboard = (ClipboardManager) MainActivity.mSingleton.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Source Text", MainActivity.mClipString);
					clipboard.setPrimaryClip(clip);
				} catch (Exception e) {
					BLLogger.i("NativeEngine", e.toString());
				}
			}
		});
	}
	
	public static String getAppDir() {
            return GameApp.self.appPath();
	}

	public static String getDataDir() {
		return GameApp.self.gamedataPath();
	}

	public static long getMemoryUsage() {
		// Bytes currently allocated on the native heap, not the Java heap.
		return Debug.getNativeHeapAllocatedSize();
	}
		
	/**
	 * Must run on the UI thread; ShowMessageBoxAsync ensures this. If building or showing the
	 * dialog throws, the error is logged and no callback is ever made.
	 */
	public static void showAlert(String text, String title, boolean isModal, final int cb_idx) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.mSingleton).create();
			alertDialog.setCancelable(isModal);
			alertDialog.setMessage(text);
			if (title.length() > 0) {
				alertDialog.setTitle(title);
			}
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (cb_idx != 0)
						callNativeCallback(cb_idx);
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			BLLogger.e("NativeEngine", e.toString());
		}
	}
	
        public static void copy(String srcStr, String dstStr) throws IOException 
        {
            File f2 = new File(dstStr);
            if (!f2.exists())
                f2.createNewFile();

            // The destination is opened and truncated before the source is opened. A missing
            // source therefore throws FileNotFoundException after leaving an empty destination
            // file. Both streams are closed on every path.
            try (OutputStream out = new FileOutputStream(f2);
                 InputStream in = new FileInputStream(new File(srcStr))) {
                byte[] buf = new byte[1024];

                while (true) 
                {
                    int len = in.read(buf);
                    // read returns -1 at end of stream, which ends the 1 KB copy loop.
                    if (len <= 0)
                        break;
                    out.write(buf, 0, len);
                }
            }
	}
    
    static public void onLocalyticsSessionOpen(boolean success) {
    	// Forwards to the native call only when GameApp is ready for native calls.
    	if (GameApp.self.mReadyForNativeCalls)
    		onLocalyticsSessionOpen();
    }

    static boolean mKeyboardVisible = false;
	public static Map<String, String> mEventParamsGA = new HashMap<>();
	/**
	 * volatile so that the loop in ShowMessageBox sees the write made by the button handler on the
	 * UI thread.
	 */
	static volatile boolean mMsgBoxBlocked = false;
	/**
	 * Sent as the show-keyboard message's obj until SetEditorText replaces it.
	 */
	private static String mEditorText = new String();
	public static int mEditorTextMaxLength = 16;
	public static boolean mEditorVisible = true;
}
