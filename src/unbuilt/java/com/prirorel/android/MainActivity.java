/*
 * Hosts a native game engine inside one fullscreen Android activity. It builds a FrameLayout that
 * holds the rendering view and a text edit for the soft keyboard, then relays lifecycle, key,
 * focus and activity-result events to NativeEngine and to the SDK managers held by GameApp.self.
 * Static state, chiefly mSingleton and the ad flags, lets static entry points reach the live
 * activity, so those entry points need onCreate to have run first. Ad setup goes through a
 * permission check: InitAdToApp or InitAdToAppWithPermissionsRequest may defer to
 * AdPermissionsManager, and CallInitAdToApp posts the real setup once to the UI thread. Callbacks
 * into native code are gated on GameApp.self.mReadyForNativeCalls, which onCreate sets just before
 * InitNativeEngine.
 */
package com.prirorel.android;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.vending.expansion.downloader.IStub;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.ok.android.sdk.Odnoklassniki;

public class MainActivity extends FragmentActivity
{

	public static String mPackageName;

	/**
	 * Set in onCreate and cleared in onDestroy; the static ad methods dereference it, so calling
	 * them while no activity is alive throws a NullPointerException.
	 */
	static MainActivity mSingleton;
	MainView mGL_View;
	public SoftKeyboard m_softKeyboard;
	private ViewGroup mMainLayout;
	/**
	 * onStart connects it and onStop disconnects it, each only when it is non-null.
	 */
	IStub downloader_client_stub;
	static AdPermissionsManager mAdPermissionsManager = new AdPermissionsManager();
	/**
	 * Checked and cleared by onNewIntent, which reports the ok.ru login as finished when it is
	 * set.
	 */
	static boolean mOKLoginInProgress = false;
	/**
	 * onNewIntent runs before onResume when an intent brings the activity back, so a valid reply
	 * clears this flag first; if it is still set in onResume, the login is reported as failed.
	 */
	static boolean mViberLoginInProgress = false;
	static String mClipString = null;

	/**
	 * Makes CallInitAdToApp post the ad setup at most once per process; nothing resets it.
	 */
	private static boolean mAdToAppInitializationCalled = false;
	public static AtomicBoolean mAdToAppIgnoreAdsAvailability = new AtomicBoolean(true);
	/**
	 * Becomes true only after the posted UI-thread setup has run, not when CallInitAdToApp
	 * returns; it is atomic because other threads read it.
	 */
	public static AtomicBoolean mAdToAppInitialized = new AtomicBoolean(false);
	/**
	 * Written by the IronSource availability callback and read by IronsourceAdsAvaiable.
	 */
	private static AtomicBoolean mIronsourceVideoAvailable = new AtomicBoolean(false);
	/**
	 * True while an ad setup waits on permissions; it gates HandleAdPermissionsGranted and the
	 * forwarding of activity results to the permission manager.
	 */
	private static boolean mAd2AppInitInProgress = false;
	private static HashMap<String, String> mAdTargetingParams = new HashMap<String, String>();
	private static String mAdProvidersProfile;
	/**
	 * Remembers whether the on-screen keyboard was shown before CheckKeyboardVisible hid it, so it
	 * can be restored later.
	 */
	public static boolean mKeyboardWasVisible = false;



	public MainActivity()
	{
		mGL_View = null;
		mMainLayout = null;
	}



	/**
	 * Ends the analytics session and finishes the activity, then System.exit kills the process, so
	 * later lifecycle callbacks may never run.
	 */
	public void Shutdown()
	{
		Log.i(Consts.LogTag, "MainActivity::Shutdown");
		GameApp.self.mLocalyticsManager.OnShutdown();
		ChartboostEnabled();
		finish();
		System.exit(0);
	}

	/**
	 * Called from onCreate, and again from onResume if the view is missing. The text edit starts
	 * with zero width, so it is invisible until the keyboard callback resizes it.
	 */
	public void createMainView()
	{
		Log.i(Consts.LogTag, "MainActivity::createMainView");
		ViewGroup.LayoutParams l_layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mMainLayout = new FrameLayout(this);
		mMainLayout.setLayoutParams(l_layoutParam);
		mGL_View = new MainView(getApplicationContext(), null);
		m_softKeyboard = new SoftKeyboard(mMainLayout, this, mGL_View);
		BLTextEdit l_textEdit = m_softKeyboard.getTextEdit();
		FrameLayout.LayoutParams l_textParam = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT);

		mMainLayout.addView(mGL_View);
		mMainLayout.addView(l_textEdit, l_textParam);
		setContentView(mMainLayout);
		setSystemUiVisibilityFlags();
		mGL_View.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			@Override
			public void onSystemUiVisibilityChange(int visibility)
			{
				// Re-apply the immersive flags whenever the system UI changes them.
				setSystemUiVisibilityFlags();
			}
		});
		// Focusing the rendering view lets key events reach the activity's dispatch methods.
		mGL_View.setFocusable(true);
		mGL_View.requestFocus();
		m_softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged()
		{
			@Override
			public void onSoftKeyboardOnScreen()
			{
				SetTextEditLayout();
			}

			@Override
			public void onSoftKeyboardShow()
			{

			}

			// Example: a visible frame from left 0 to right 1080 with bottom 1200, and an edit 100
			// tall, gives a 1080x100 edit with topMargin 1100, sitting just above the keyboard.
			void SetTextEditLayout()
			{
				Rect rect = new Rect();
				mMainLayout.getWindowVisibleDisplayFrame(rect);

				BLTextEdit l_textEdit = m_softKeyboard.getTextEdit();
				int width = rect.right - rect.left;
				int height = l_textEdit.getHeight();

				FrameLayout.LayoutParams l_layoutParams = new FrameLayout.LayoutParams(width, height);
				l_layoutParams.topMargin = rect.bottom - height;
				l_textEdit.setLayoutParams(l_layoutParams);
			}

			@Override
			public void onSoftKeyboardHide()
			{
			}
		});
		// ADJUST_RESIZE shrinks the visible display frame when the keyboard opens, which
		// SetTextEditLayout relies on to place the edit.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		GameApp.self.onCreateMainView();
	}


	// Set up the visibility flags (only on 4.4 and above users).
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setSystemUiVisibilityFlags()
	{
		// The null check matters because the focus handler can fire before createMainView has
		// built the view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			if(mGL_View != null)
			{
			 mGL_View.setSystemUiVisibility(0
			   | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			    | View.SYSTEM_UI_FLAG_FULLSCREEN
			   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
	}


	/**
	 * Returns false without starting anything, and clears the in-progress flag, when permissions
	 * are still needed. Returns true after calling CallInitAdToApp, even if that call skips
	 * because setup was already posted.
	 */
	public static boolean InitAdToApp()
	{
		Log.i(Consts.LogTag, "MainActivity.InitAdToApp");
		mAd2AppInitInProgress = true;
		if(mAdPermissionsManager.ShouldRequestAdsPermissions())
		{
			mAd2AppInitInProgress = false;
			return false;
		}
		else
		{
			CallInitAdToApp();
			return true;
		}
	}

	public static void InitialSetAdTargetingParam(String a_key, String a_value)
	{
		mAdTargetingParams.put(a_key, a_value);
	}

	public static void InitialSetAdProvidersProfile(String a_profile)
	{
		mAdProvidersProfile = a_profile;
	}

	/**
	 * If no permission is needed, this goes straight to the granted handler. Otherwise the
	 * request's result reaches the manager through onRequestPermissionsResult and
	 * onActivityResult.
	 */
	public static void InitAdToAppWithPermissionsRequest()
	{
		Log.i(Consts.LogTag, "MainActivity.InitAdToAppWithPermissionsRequest");
		mAd2AppInitInProgress = true;

		if(!mAdPermissionsManager.ShouldRequestAdsPermissions())
			mSingleton.HandleAdPermissionsGranted();
		else
		{
			mAdPermissionsManager.RequestAdsPermissions();
		}
	}

	@Override
	public void onRequestPermissionsResult(int a_requestCode, java.lang.String[] a_permissions, int[] a_permissionsResults)
	{
		super.onRequestPermissionsResult(a_requestCode, a_permissions, a_permissionsResults);

		mAdPermissionsManager.HandleRequestPermissionsResult(a_requestCode, a_permissions, a_permissionsResults);
	}

	/**
	 * Acts only while a request is pending, so a grant that arrives after a denial or a cancel
	 * does nothing.
	 */
	public void HandleAdPermissionsGranted()
	{
		if(mAd2AppInitInProgress)
		{
			CallInitAdToApp();
			NativeEngine.notifyAdPermissionsGranted();
		}
	}

	/**
	 * A denial and a cancelled request are both reported to native code as a denial.
	 */
	public void HandleAdPermissionsDenied()
	{
		mAd2AppInitInProgress = false;
		NativeEngine.notifyAdPermissionsDenied();
	}

	public void HandleAdPermissionsRequestCancelled()
	{
		mAd2AppInitInProgress = false;
		NativeEngine.notifyAdPermissionsDenied();
	}

	/**
	 * The guard flag is set on the calling thread before the posted runnable runs, so a second
	 * call made while the setup is still queued is skipped.
	 */
	public static void CallInitAdToApp()
	{
		Log.i(Consts.LogTag, "MainActivity.CallInitAdToApp()");
		if(!mAdToAppInitializationCalled)
		{
			mSingleton.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mSingleton.InitAdToAppUIThread();
					mAdToAppInitialized.set(true);
				}
			});
			mAdToAppInitializationCalled = true;
			mAd2AppInitInProgress = false;
		}
	}

	/**
	 * Ads count as available only when IronSource is enabled and its last availability callback
	 * reported true.
	 */
	public static boolean IronsourceAdsAvaiable()
	{
		return IronsourceEnabled() && mIronsourceVideoAvailable.get();
	}

	public static void IronsourceShowRewardVideo()
	{
		Log.i(Consts.LogTag, "MainActivity.IronsourceShowRewardVideo");

		if(IronsourceEnabled())
			IronSource.showRewardedVideo(null);
	}

	/**
	 * Returns false without touching the SDK when IronSource is disabled. The listener is
	 * registered before init, and each listener callback forwards to native code only once the
	 * ready flag is set.
	 */
	public static boolean IronsourceInit()
	{
		Log.i(Consts.LogTag, "MainActivity.IronsourceInit");
		if(IronsourceEnabled())
		{
			IronSource.setRewardedVideoListener(new RewardedVideoListener()
			{
				@Override
				public void onRewardedVideoAdStarted()
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdStarted");

					if(GameApp.self.mReadyForNativeCalls)
						NativeEngine.onAdsVideoLoad();
				}

				@Override
				public void onRewardedVideoAdEnded()
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdEnded");
				}

				@Override
				public void onRewardedVideoAdRewarded(Placement placement)
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdRewarded (" + placement.toString() + ")");
					if(GameApp.self.mReadyForNativeCalls)
						NativeEngine.onAdsVideoPlayed();
				}

				@Override
				public void onRewardedVideoAdShowFailed(IronSourceError a_error)
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdShowFailed (" + a_error.getErrorMessage() + ")");
					if(GameApp.self.mReadyForNativeCalls)
						NativeEngine.onAdsVideoFailed();
				}

				@Override
				public void onRewardedVideoAdClosed()
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdClosed");
					if(GameApp.self.mReadyForNativeCalls)
						NativeEngine.onAdsVideoClose();
				}

				@Override
				public void onRewardedVideoAvailabilityChanged(boolean a_available)
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAvailabilityChanged (" + Boolean.toString(a_available) + ")");
					mIronsourceVideoAvailable.set(a_available);
				}

				@Override
				public void onRewardedVideoAdOpened()
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdOpened");
				}

				@Override
				public void onRewardedVideoAdClicked(Placement placement)
				{
					Log.i(Consts.LogTag, "ironsource: onRewardedVideoAdClicked (" + placement.toString() + ")");
				}
			});
			// The app key is looked up through NativeEngine.GetIdentifier.
			IronSource.init(mSingleton, NativeEngine.GetIdentifier("ironsource", "app_key"), IronSource.AD_UNIT.REWARDED_VIDEO);
			return true;
		}
		return false;
	}

	private void InitAdToAppUIThread()
	{
		Log.i(Consts.LogTag, "MainActivity.InitAdToAppUIThread");
		AdToAppEnabled();
	}



	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(Consts.LogTag, "MainActivity::onCreate");
		// mSingleton is assigned first so that static calls made during the setup below can reach
		// this activity.
		mSingleton = this;
		mPackageName = getPackageName();

		GameApp.self.InitThirdPartyLibs(this);

		AppEventsLogger.activateApp(GameApp.self);
		GameApp.self.mLocalyticsManager.SendInitStageEvent("BLFacebook initialized");

		VKSdk.wakeUpSession(this);
		GameApp.self.mLocalyticsManager.SendInitStageEvent("VKSdk.wakeUpSession");

		// The ready flag is set before InitNativeEngine, so SDK callbacks can reach native code
		// from this point on.
		GameApp.self.mReadyForNativeCalls = true;
		GameApp.self.mLocalyticsManager.SendInitStageEvent("InitNativeEngine start");
		NativeEngine.InitNativeEngine();
		BLAdjust.Init(GameApp.self);
		GameApp.self.mLocalyticsManager.SendInitStageEvent("InitNativeEngine end");

		createMainView();
		GameApp.self.mLocalyticsManager.SendInitStageEvent("MainView created");
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		Log.i(Consts.LogTag, "MainActivity::onPause");
		AdToAppEnabled();
		if(IronsourceEnabled())
			IronSource.onPause(this);
		ChartboostEnabled();

		// The view is paused before the engine. The keyboard is hidden even when native calls are
		// not yet allowed.
		if(mGL_View != null)
		{
			mGL_View.onPause();

			if(GameApp.self.mReadyForNativeCalls)
				NativeEngine.onPause();
			NativeEngine.SetScreenKeyboardVisibility(false);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i(Consts.LogTag, "MainActivity::onResume");

		// createMainView normally runs in onCreate, so this path rebuilds the view only if it is
		// missing at resume.
		if(mGL_View == null)
		{
			createMainView();
		}

		if(mGL_View != null)
		{
			mGL_View.onResume();

			if(GameApp.self.mReadyForNativeCalls)
				NativeEngine.onResume();
		}

		ChartboostEnabled();
		if(IronsourceEnabled())
			IronSource.onResume(this);
		AdToAppEnabled();
		if(mViberLoginInProgress)
		{
			mViberLoginInProgress = false;
			NativeEngine.ViberLoginFail("Fail");
		}
		// Every notification posted by this app is cleared whenever the activity returns to the
		// foreground.
		NotificationManager l_notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if(l_notificationManager != null)
			l_notificationManager.cancelAll();
		// A silent Play Games sign-in is attempted on every resume.
		GameApp.self.mPlayServices.SignInSilently();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GameApp.self.mPlayServices.onActivityResult(requestCode, resultCode, data);
		// Results go to the permission manager only while an ad setup is waiting on permissions.
		if (mAd2AppInitInProgress)
		{
			mAdPermissionsManager.HandleActivityResult(requestCode, resultCode, data);

		}
		// Success and error both end in VKLoginFinished, so native code learns only that the flow
		// ended.
		VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>()
		{
			@Override
			public void onResult(VKAccessToken res)
			{
				if(GameApp.self.mReadyForNativeCalls)
					NativeEngine.VKLoginFinished();
			}

			@Override
			public void onError(VKError error)
			{
				if(GameApp.self.mReadyForNativeCalls)
					NativeEngine.VKLoginFinished();
			}
		});
		GameApp.self.mFacebookManager.onActivityResult(requestCode, resultCode, data);

		// Purchase flow result
		if(requestCode == 5001)
			GameApp.self.mPurchaseManager.onActivityResult(data, resultCode);

		// Ok.ru
		if(Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode))
			Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, BLOdnoklassniki.GetAuthListener());
		else if(Odnoklassniki.getInstance().isActivityRequestViral(requestCode))
			Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, BLOdnoklassniki.GetViralListener());
	}

	/**
	 * Succeeds only when "authorized" equals "0" and a token is present. For example,
	 * authorized=0&token=abc calls ViberLoginFinished("abc"), while authorized=1 or a missing
	 * token reports a failure. The dev log clears the query first, so the token is never logged.
	 */
	public void handleViberAuthenticationReply(Uri a_intentData)
	{
		String l_authorize = a_intentData.getQueryParameter("authorized");
		String l_token = a_intentData.getQueryParameter("token");

		if((l_authorize == null) || (!l_authorize.equals("0")) || (l_token == null))
		{
			NativeEngine.ViberLoginFail("Fail");
		}
		else
		{
			if(Consts.DEV_BUILD)
				Log.i(Consts.LogTag, "Viber response: : " + a_intentData.buildUpon().clearQuery().build().toString());

			NativeEngine.ViberLoginFinished(l_token);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.i(Consts.LogTag, "MainActivity::onStart");

		ChartboostEnabled();

		if(null != downloader_client_stub)
		{
			downloader_client_stub.connect(this);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.i(Consts.LogTag, "MainActivity::onStop");
		if(null != downloader_client_stub)
		{
			downloader_client_stub.disconnect(this);
		}

		ChartboostEnabled();
	}

	@Override
	protected void onDestroy()
	{
		// Analytics are uploaded before teardown; once mSingleton is cleared, the static ad
		// methods can no longer reach an activity.
		GameApp.self.mLocalyticsManager.ForcedUpload();
		AdToAppEnabled();
		Log.i(Consts.LogTag, "MainActivity::onDestroy");

		ChartboostEnabled();

		mSingleton = null;
		super.onDestroy();
		// The keyboard callback is unregistered only after super.onDestroy has returned.
		m_softKeyboard.unRegisterSoftKeyboardCallback();
	}

	@Override
	protected void onNewIntent(Intent a_intent)
	{
		Log.i(Consts.LogTag, "MainActivity::onNewIntent");
		super.onNewIntent(a_intent);

		GameApp.self.mLocalyticsManager.onNewIntent(this, a_intent);

		// Returning to this Activity finishes a pending ok.ru login.
		if(mOKLoginInProgress)
		{
			NativeEngine.OKLoginFinished();
			mOKLoginInProgress = false;
		}

		// Check whether the intent is a Viber authentication reply.
		boolean viberAuth = false;
		Uri intentData = a_intent.getData();
		if(null != intentData)
		{
			viberAuth = intentData.getScheme().equals(getResources().getString(R.string.viber_auth_scheme));
		}
		if(viberAuth)
		{
			Log.i(Consts.LogTag, "uri: " + intentData.buildUpon().clearQuery().build().toString());

			String l_authorize = intentData.getQueryParameter("authorized");
			// Only URIs carrying an "authorized" parameter count as replies; a reply that arrives
			// with no login in progress is reported as a failure.
			viberAuth = (l_authorize != null);
			if(viberAuth)
			{
				if(mViberLoginInProgress)
				{
					mViberLoginInProgress = false;
					handleViberAuthenticationReply(intentData);
				}
				else
					NativeEngine.ViberLoginFail("Fail");
			}
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The result of super is ignored. Until native calls are allowed, every key event is
		// swallowed.
		super.dispatchKeyEvent(event);
		if(!GameApp.self.mReadyForNativeCalls)
			return true;

		// While the on-screen keyboard is visible, key events are handled by it
		if(NativeEngine.mKeyboardVisible)
			return m_softKeyboard.dispatchKeyEvent(event);
		else
		{
			// Each character is forwarded separately, so a two-character event produces two
			// onCharKeyReceive calls; the event is consumed even when it has no characters.
			if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				CharSequence chars = event.getCharacters();
				if(chars != null)
				{
					for(int i = 0; i < event.getCharacters().length(); i++)
						NativeEngine.onCharKeyReceive(chars.charAt(i));
				}
				return true;
			}
			// Characters are sent only on key release. A key without a Unicode value maps to a
			// fixed engine code for the four D-pad directions and to a backspace for delete; other
			// such keys are dropped. Key-down events return false.
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				int unicode = event.getUnicodeChar();
				if(unicode != 0)
					NativeEngine.onCharKeyReceive(unicode);
				else
				{
					switch(event.getKeyCode())
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							NativeEngine.onCharKeyReceive(139);
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							NativeEngine.onCharKeyReceive(141);
							break;

						case KeyEvent.KEYCODE_DPAD_UP:
							NativeEngine.onCharKeyReceive(140);
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							NativeEngine.onCharKeyReceive(142);
							break;

						case KeyEvent.KEYCODE_DEL:
							NativeEngine.onCharKeyReceive('\b');
							break;

						default:
							break;
					}
				}
				return true;
			}
			else
				return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back key press (no repeats) is forwarded.
		super.onKeyDown(keyCode, event);
		// Repeated back events from a held key fall through and return false.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			triggerBackPressed();
			return true;
		}
		else
			return false;
	}

	private void triggerBackPressed()
	{
		if(!GameApp.self.mReadyForNativeCalls)
			return;
		// Back is passed to the native engine unless the on-screen keyboard is shown.
		if(!NativeEngine.GetScreenKeyboardVisibility())
		{
			NativeEngine.onBackPressed();
		}
	}

	/**
	 * Left empty so the framework's default back action, which finishes the activity, never runs;
	 * back is handled in onKeyDown instead.
	 */
	@Override
	public void onBackPressed()
	{

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus reapplies the immersive flags after 300 ms; losing focus cancels any
		// pending reapply.
		if(hasFocus)
		{
			delayedHide(300);
		}
		else
		{
			mHideHandler.removeMessages(0);
		}
		if(GameApp.self.mReadyForNativeCalls)
			NativeEngine.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Schedules re-applying the system UI flags in [delayMillis] milliseconds,
	 * canceling any previously scheduled calls.
	 */
	private void delayedHide(int delayMillis)
	{
		// Removing message 0 first means only the latest request fires, so rapid focus changes
		// collapse into one reapply.
		mHideHandler.removeMessages(0);
		mHideHandler.sendEmptyMessageDelayed(0, delayMillis);
	}

	/**
	 * Created along with the activity, so its messages are handled on the UI thread, where
	 * setSystemUiVisibility must be called.
	 */
	private final Handler mHideHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			setSystemUiVisibilityFlags();
		}
	};


	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);

		//activate rotation for landscape and reverse landscape
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/**
	 * Constant feature switches: AdToApp, Appodeal and Chartboost return false and IronSource
	 * returns true. The lifecycle calls to these switches therefore change no state.
	 */
	public static boolean AdToAppEnabled()
	{
		return false;
	}

	public static boolean AppodealEnabled()
	{
		return false;
	}

	public static boolean ChartboostEnabled()
	{
		return false;
	}

	public static boolean IronsourceEnabled()
	{
		return true;
	}

	/**
	 * When a_active is true, the keyboard's current visibility is saved and the keyboard is
	 * hidden. When it is false, the keyboard is shown again only if it had been visible.
	 */
	private void CheckKeyboardVisible(boolean a_active)
	{
		if(a_active)
		{
			mKeyboardWasVisible = NativeEngine.GetScreenKeyboardVisibility();
			NativeEngine.SetScreenKeyboardVisibility(false);
		}
		else if(mKeyboardWasVisible)
			NativeEngine.SetScreenKeyboardVisibility(true);
	}
}
