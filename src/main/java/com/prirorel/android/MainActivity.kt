/*
 * Hosts the game: it builds a full-screen layout holding the rendering view and a hidden text edit
 * for the soft keyboard, starts analytics, consent, offer wall, billing, remote config and
 * installation-token work, and then forwards lifecycle, focus, key and inset events to
 * NativeEngine. Most forwarding is gated on GameApp.self.mReadyForNativeCalls, which onCreate sets
 * just before NativeEngine.InitNativeEngine. The companion object exposes the live instance
 * through mSingleton, set in onCreate and cleared in onDestroy, and keeps the keyboard state saved
 * in onPause for onResume. Immersive system-bar flags are reapplied on focus gain through a
 * delayed handler message and whenever the view reports a visibility change.
 */
package com.prirorel.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.DisplayCutoutCompat.Api28Impl
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity

import com.facebook.FacebookSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.concurrent.DirectExecutor
import com.google.firebase.installations.DeleteFirebaseInstallationId
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.ActivateAfterFetch
import com.google.firebase.remoteconfig.ActivateFetchedConfigs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.IgnoreFetchResponse
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.SetConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.FetchIfCacheExpired

import java.util.HashMap

class MainActivity : FragmentActivity() {

    /**
     * Records the left and right cutout sizes the inset listener in createMainView last saw; Empty
     * is true only while both sides are zero and drawing behind the cutout is off, the same state
     * Clear restores.
     */
    inner class BCDisplayCutout {
        @JvmField var mLeft = 0                  // Display cutout on the left.
        @JvmField var mRight = 0                 // Display cutout on the right.
        @JvmField var mDrawBehindCutout = false  // Engine draws behind display cutouts.

        init { Clear() }

        fun Clear() { mLeft = 0; mRight = 0; mDrawBehindCutout = false }
        fun Empty(): Boolean { return mLeft == 0 && mRight == 0 && !mDrawBehindCutout }
    }

    /**
     * Created in createSoftKeyboardTextEdit, which is posted to the layout, so it stays null until
     * that post has run.
     */
    var m_softKeyboard: SoftKeyboard? = null

    var mGL_View: MainView? = null

    private var mOfferWall: BLTapjoyOfferWall? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Both are assigned in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUMP: BLUMP
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Holds task.result of the last successful remote-config chain started in onCreate; it stays
     * false if that chain fails.
     */
    var mConfigUpdated = false

    var mDisplayCutout = BCDisplayCutout()

    private var mMainLayout: ViewGroup? = null
    /**
     * Every message reapplies the immersive flags whatever its what value; delayedHide posts
     * message 0 and removeMessages(0) cancels a pending one. The no-argument constructor binds it
     * to the looper of the thread that constructs the activity.
     */
    private val mHideHandler = object : Handler() {
        override fun handleMessage(msg: Message) { this@MainActivity.setSystemUiVisibilityFlags() }
    }
    private var mWindowInsets: WindowInsetsCompat? = null

    //****** Permission Request Handlers *********************************************************************

    private var mRequestNotificationPermissionLauncher : ActivityResultLauncher<String>? = null

    /**
     * Reports one of three outcomes: granted; denied while shouldShowRequestPermissionRationale
     * returns true for POST_NOTIFICATIONS, reported as skipped; any other denial, reported as
     * never-again.
     */
    private fun handleNotificationPermissionResult(isGranted: Boolean) {
        if (isGranted) { NativeEngine.onGrantedNotifyRequest(); return }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) { NativeEngine.onSkipNotifyRequest(); return }
        NativeEngine.onNeverAgainNotifyRequest()
    }

    //*********************************************************************************************************

    fun GetOfferWall(): BLTapjoyOfferWall? {
        return mOfferWall
    }

    fun getMainLayout(): ViewGroup? {
        return mMainLayout
    }

    fun getWindowInsets(): WindowInsetsCompat? {
        return mWindowInsets
    }

    /**
     * Builds a "package" scheme URI from this app's own package name, so the system opens the
     * details page of this app rather than a list.
     */
    fun TryOpenApplicationSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        this.startActivity(intent)
    }

    // Fetch device id
    private fun GetAdvertisingId() {
        BLLogger.i(TAG, "Start GetAdvertisingId ")
        // getAdvertisingIdInfo blocks, so it runs on AsyncTask's executor instead of the main
        // thread; the id is only logged, and any exception is logged as an error.
        AsyncTask.execute {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.applicationContext)
                val advertisingId = adInfo?.id
                BLLogger.i(TAG, "AdvertisingId $advertisingId")
            } catch (e: Exception) {
                BLLogger.e(TAG, e.toString())
            }
        }
    }

    fun IsNotificationPermissionGranted() : Boolean {
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so the method reports it
        // granted without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun AskNotificationPermission() {
        // This is only necessary for API level >= 33
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && !IsNotificationPermissionGranted()) {
            // The launcher is registered in onCreate; before that the safe call does nothing, and
            // the user's answer arrives in handleNotificationPermissionResult.
            mRequestNotificationPermissionLauncher?.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Requests the installation auth token and hands it to NativeEngine.SetFirebaseInstallToken
     * only when the task succeeds with a result; a failure is logged and the engine is not called.
     * A null force throws through the non-null assertion.
     */
    fun EchoFirebaseInstallAuthToken(force: Boolean?) {
        val app = FirebaseApp.getInstance()
        Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.")
        (app.get(FirebaseInstallationsApi::class.java) as FirebaseInstallations).getToken(force!!).addOnCompleteListener(object : OnCompleteListener<InstallationTokenResult> {
            override fun onComplete(task: Task<InstallationTokenResult>) {
                if (task.isSuccessful && task.result != null) {
                    val token = task.result.token
                    Log.d("Installations", "Installation auth token received")
                    NativeEngine.SetFirebaseInstallToken(token)
                } else Log.e("Installations", "Unable to get Installation auth token")
            }
        })
    }

    fun ResetFirebaseInstallAuthToken() {
        val app = FirebaseApp.getInstance()
        Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.")
        val installations = app.get(FirebaseInstallationsApi::class.java) as FirebaseInstallations
        // Runs DeleteFirebaseInstallationId(installations) on installations.backgroundExecutor; only
        // when that task succeeds is a fresh token forced through EchoFirebaseInstallAuthToken(true),
        // so after a failure no new token is requested.
        Tasks.call(installations.backgroundExecutor, DeleteFirebaseInstallationId(installations)).addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    Log.d("Installations", "Installation auth token: deleted")
                    // Refresh token
                    EchoFirebaseInstallAuthToken(true)
                } else Log.e("Installations", "Installation auth token: unable to delete")
            }
        })
    }

    private fun PostProcessIntent(intent: Intent) {
        // Intents without extras leave the scroll target untouched; extras lacking the key pass
        // null to SetScrollTarget, because getString returns null for a missing key.
        if (intent.extras != null) {
            val target = intent.extras!!.getString(Consts.NOTIFICATION_MAIN_ACTIVITY_SCROLL_TARGET)
            BLLogger.i(TAG, "Main activity scroll target $target")
            GameApp.self.SetScrollTarget(target)
        }
    }

    // Way to quit game
    fun Shutdown()
    {
        BLLogger.i(TAG, "Shutdown")
        GameApp.self.mLocalyticsManager.OnShutdown()
        // finish only schedules destruction and System.exit(0) then ends the process at once, so
        // the analytics OnShutdown call above is the last work this method can count on.
        finish()
        System.exit(0)
    }

    private fun delayedHide(delayMillis: Int) {
        // Cancelling the pending message first makes repeated focus gains restart the delay
        // instead of stacking; two gains 100 ms apart apply the flags once, 300 ms after the
        // second.
        mHideHandler.removeMessages(0)
        mHideHandler.sendEmptyMessageDelayed(0, delayMillis.toLong())
    }

    private fun createSoftKeyboardTextEdit() {
        m_softKeyboard = SoftKeyboard(mMainLayout, this, mGL_View)
        val textEdit = m_softKeyboard!!.getTextEdit()
        // Zero width with wrap-content height keeps the text edit in the layout for input without
        // taking visible space.
        val params = FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT)
        mMainLayout!!.addView(textEdit, params)
    }

    private fun triggerBackPressed() {
        // Back reaches the engine only after native calls are allowed and only while the engine's
        // screen keyboard is hidden; otherwise the press is dropped.
        if (GameApp.self.mReadyForNativeCalls) if (!NativeEngine.GetScreenKeyboardVisibility()) NativeEngine.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Left empty so the default back behaviour never finishes the activity; back presses are
        // handled in onKeyDown through triggerBackPressed instead.
        return
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

	override fun onCreate(savedInstanceState: Bundle?) {

        // Called ahead of super.onCreate and of every FirebaseApp.getInstance() lookup below and in
        // the installation-token methods.
        FirebaseApp.initializeApp(applicationContext)
        window.decorView
        super.onCreate(savedInstanceState)

        BLLogger.i(TAG, "onCreate")

        mUMP = BLUMP()
		mSingleton = this
        mPackageName = this.packageName
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        GameApp.self.InitThirdPartyLibs(this)

        FacebookSdk.sdkInitialize(GameApp.self, null)
        GameApp.self.mLocalyticsManager.SendInitStageEvent("BLFacebook initialized")

        // Set before InitNativeEngine, so calls gated on this flag during the rest of onCreate
        // already reach the engine; mUMP.Init and InitAdjust run only after the engine has been
        // initialised.
        GameApp.self.mReadyForNativeCalls = true
        GameApp.self.mLocalyticsManager.SendInitStageEvent("InitNativeEngine start")
		NativeEngine.InitNativeEngine()
        mUMP.Init()
        mUMP.InitAdjust()
        GameApp.self.mLocalyticsManager.SendInitStageEvent("InitNativeEngine end")

        mOfferWall = BLTapjoyOfferWall()
        // The offer wall here and the billing client below are both passed to
        // this.lifecycle.addObserver before and after the main view is built.
        this.lifecycle.addObserver(mOfferWall!!)

        createMainView()
        GameApp.self.mLocalyticsManager.SendInitStageEvent("MainView created")

        val billingClient = GameApp.self.getBillingClient()
        this.lifecycle.addObserver(billingClient)

        GetAdvertisingId()

        // Init remote config
        mFirebaseRemoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        // Dev builds set builder.minimumFetchInterval to 60 before building the settings; other
        // builds use the builder's defaults unchanged.
        val configSettings : FirebaseRemoteConfigSettings = if (NativeEngine.IsDevBuild()) {
            val builder = FirebaseRemoteConfigSettings.Builder()
            builder.minimumFetchInterval = 60L
            FirebaseRemoteConfigSettings(builder)
        } else {
            FirebaseRemoteConfigSettings(FirebaseRemoteConfigSettings.Builder())
        }
        // The settings task is started but not awaited, so the fetch chain below may begin before
        // it completes.
        Tasks.call(mFirebaseRemoteConfig.executor, SetConfigSettings(mFirebaseRemoteConfig, configSettings))

        EchoFirebaseInstallAuthToken(false)

        // Run fetch for config update
        val fetchHandler = mFirebaseRemoteConfig.fetchHandler
        // Falls back to ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS when no interval
        // is stored; the headers are copied into a new map so adding the fetch-type header leaves
        // fetchHandler.customHttpHeaders unchanged.
        val minimumFetchInterval = fetchHandler.frcMetadata.frcMetadata.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
        val customHeaders = HashMap(fetchHandler.customHttpHeaders)
        customHeaders["X-Firebase-RC-Fetch-Type"] = "BASE/1"

        // Each onSuccessTask step runs only after the previous one succeeds; the final listener is
        // bound to this activity, so the Tasks library drops it once the activity stops.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, FetchIfCacheExpired(fetchHandler, minimumFetchInterval, customHeaders))
        .onSuccessTask(DirectExecutor.INSTANCE, IgnoreFetchResponse())
        .onSuccessTask(mFirebaseRemoteConfig.executor, ActivateAfterFetch(mFirebaseRemoteConfig))
        .addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                mConfigUpdated = task.result
                Log.d(Consts.LogTag, "Config params updated: " + mConfigUpdated)
                val fetchedConfigsTask = mFirebaseRemoteConfig.fetchedConfigsCache.get()
                val activatedConfigsTask = mFirebaseRemoteConfig.activatedConfigsCache.get()
                // Starts the continuation over both tasks without waiting for it; the experiment
                // values below are read right away.
                Tasks.whenAllComplete(fetchedConfigsTask, activatedConfigsTask).continueWithTask(mFirebaseRemoteConfig.executor, ActivateFetchedConfigs(mFirebaseRemoteConfig, fetchedConfigsTask, activatedConfigsTask))
                NativeEngine.SetExperimentData(mFirebaseRemoteConfig.getString("experiment_id"),
                                               mFirebaseRemoteConfig.getString("group_id"))
            } else {
                Log.d(Consts.LogTag, "Config params update: failed")
            }
        }
        // From android 13 need request for show notifications
        mRequestNotificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            handleNotificationPermissionResult(isGranted)
        }

        // The launching intent is handled here and later ones in onNewIntent, so a notification
        // tap reaches SetScrollTarget in both cases.
        PostProcessIntent(this.intent!!)
        GameApp.self.mPlayServices.onCreateMainActivity()
    }

    override fun onNewIntent(intent: Intent) {
        BLLogger.i(TAG, "onNewIntent")
        super.onNewIntent(intent)
        GameApp.self.mLocalyticsManager.onNewIntent(this, intent)
        PostProcessIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus gain schedules the immersive flags 300 ms later; focus loss cancels any reapply
        // still pending.
        if (hasFocus) delayedHide(300) else mHideHandler.removeMessages(0)
        if (GameApp.self.mReadyForNativeCalls) NativeEngine.onWindowFocusChanged(hasFocus)
    }

    /**
     * Also called from onResume when mGL_View is null, so every step here must work on a fresh
     * layout; it replaces the content view each time it runs.
     */
    fun createMainView() {
        BLLogger.i(TAG, "createMainView")
        val relativeLayoutParamsFill = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mMainLayout = FrameLayout(this)
        mMainLayout?.layoutParams = relativeLayoutParamsFill

        val main = MainView(applicationContext, null)
        mGL_View = main
        mMainLayout?.addView(main)

        setContentView(mMainLayout)

        mMainLayout?.post {
            createSoftKeyboardTextEdit()
        }

		// Extend to notch area
        // Display cutout managed by insets listener and content is extended to bottom edge
        // System bar managed visibility
        // System bar manage behaviour
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// The attributes object is modified and then assigned back, because the window applies
			// layout changes only through the setter.
			mSingleton?.window?.let { mWindow ->
                mWindow.attributes.apply {
                    layoutInDisplayCutoutMode = this.layoutInDisplayCutoutMode or WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }.also { mWindow.attributes = it }
            }
        }

        // Whenever a cutout is reported the engine gets four values and an orientation-change call
        // and mDrawBehindCutout is set; below API 28 all four values are 0. Without a cutout only
        // mLeft and mRight are refreshed from the insets' systemWindowInsetLeft and
        // systemWindowInsetRight.
        ViewCompat.setOnApplyWindowInsetsListener(mMainLayout!!) { view, insets ->
            mWindowInsets = insets
            ViewCompat.onApplyWindowInsets(view, insets)
            val impl = insets.mImpl
            val displayCutout = impl.displayCutout
            // Notifies Native Engine of Display Cutouts, always notify engine of changes if there are any
            if (displayCutout != null) {
                NativeEngine.setDisplayCutouts(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetLeft(displayCutout.mDisplayCutout) else 0,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetTop(displayCutout.mDisplayCutout) else 0,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetRight(displayCutout.mDisplayCutout) else 0,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetBottom(displayCutout.mDisplayCutout) else 0)
                // TODO: Please set engine to the best safe position, this will delay updated insets by one frame and we will draw content
                // of previous position - cut from right/left the part which is hidden behind display cutout on next frame engine will move it
                // which will look like content jump
                NativeEngine.onChangeDisplayOrientation()
                // mLeft takes the same getSafeInsetLeft value passed first to setDisplayCutouts, and
                // mRight the getSafeInsetRight value passed third.
                mDisplayCutout.mLeft = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetLeft(displayCutout.mDisplayCutout) else 0
                mDisplayCutout.mRight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Impl.getSafeInsetRight(displayCutout.mDisplayCutout) else 0
                mDisplayCutout.mDrawBehindCutout = true
            }
            else {
                mDisplayCutout.mLeft = insets.systemWindowInsetLeft
                mDisplayCutout.mRight = insets.systemWindowInsetRight
            }
            impl.consumeSystemWindowInsets()
        }

        setSystemUiVisibilityFlags()

        // Reapplying on every reported change hides bars again after a swipe reveals them.
        mGL_View?.setOnSystemUiVisibilityChangeListener { setSystemUiVisibilityFlags() }

        //make sure the engine gets the input
        mGL_View?.isFocusable = true
        // Focus lets key events reach the view, and SOFT_INPUT_ADJUST_NOTHING below keeps the
        // layout from resizing while the keyboard is shown.
        mGL_View?.requestFocus()

        // show and hide keyboard (native)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        GameApp.self.onCreateMainView()
    }

    private fun setSystemUiVisibilityFlags () {
        // Immersive sticky fullscreen with a stable layout behind the hidden system bars
        mGL_View?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    override fun onDestroy () {
        BLLogger.i(TAG, "onDestroy")

        // mSingleton is cleared only when ForcedUpload does not throw; super.onDestroy runs in
        // every case.
        try { GameApp.self.mLocalyticsManager.ForcedUpload(); mSingleton = null }
        catch(e: Exception) { BLLogger.e(TAG, "error: " + e.message) }
        finally { super.onDestroy() }
	}

    override fun onPause() {
        super.onPause()
        BLLogger.i(TAG, "onPause")
        // Ads are paused first, then the view, then the engine if ready; the keyboard state is
        // saved and hidden before GameApp.self.onPause runs last.
        if (BLGoogleMobileAds.GetSelf() != null) BLGoogleMobileAds.GetSelf().onPause()

        val gl_view = mGL_View
        if (gl_view != null) {
            gl_view.onPause()
            if (GameApp.self.mReadyForNativeCalls) NativeEngine.onPause()

            // Immediately check virtual keyboard
            CheckKeyboardVisible(true)
        }

        GameApp.self.onPause()
	}

    override fun onStart() {
        super.onStart()
        BLLogger.i(TAG, "onStart")
	}

	override fun onResume()
    {
        super.onResume()
        BLLogger.i(TAG, "onResume")

        // Restart game from background
		if (mGL_View == null) createMainView()

        // this also calls the native lib
        val gl_view = mGL_View
        if (gl_view != null) {
            gl_view.onResume()
            if (GameApp.self.mReadyForNativeCalls) {
                NativeEngine.onResume()

                // Wait before checking virtual keyboard visibility
                mGL_View?.postDelayed(
                    {
                        // Restore the virtual keyboard unless the preloader is active
                        if (!NativeEngine.IsPreloaderActive()) CheckKeyboardVisible(false)
                    }, 0
                )
            }
        }

        if (BLGoogleMobileAds.GetSelf() != null) BLGoogleMobileAds.GetSelf().onResume()

        // Cancel any notifications
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        nm?.cancelAll()

        GameApp.self.getBillingClient().onResume()

        GameApp.self.mPlayServices.onResume()

        GameApp.self.onResume()
	}

    /**
     * Pause (true) saves the engine keyboard visibility in the companion flag and hides it; resume
     * (false) shows it again only if the flag is true. A keyboard open at pause is therefore
     * hidden, and shown again on resume.
     */
    private fun CheckKeyboardVisible(_hide: Boolean) {
        if (_hide) {
            mKeyboardWasVisible = NativeEngine.GetScreenKeyboardVisibility()
            NativeEngine.SetScreenKeyboardVisibility(false)
        } else if (mKeyboardWasVisible) {
            NativeEngine.SetScreenKeyboardVisibility(true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super's result is discarded; only a first back press, with repeat count 0, is handled
        // and consumed, while repeats and all other keys return false. A null event with the back
        // key code throws through the assertion.
        super.onKeyDown(keyCode, event)
        // Back Button pressed - first perform sink then send to engine
        if (keyCode == KeyEvent.KEYCODE_BACK) if (event!!.repeatCount == 0) {
            triggerBackPressed()
            return true
        }
        return false
    }

    // Try to handle any Keyboard Input here
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // super always dispatches first and its result is ignored; until native calls are allowed
        // every event is consumed. ACTION_MULTIPLE sends each character in turn, ACTION_UP is
        // always consumed, and other actions, such as key down, return false.
        super.dispatchKeyEvent(event)

        if (!GameApp.self.mReadyForNativeCalls) return true

        if (event.action == KeyEvent.ACTION_MULTIPLE) {
            if (event.characters != null) for (i in 0 until event.characters.length) NativeEngine.onCharKeyReceive(event.characters[i].code)
            return true
        } else if (event.action == KeyEvent.ACTION_UP) {

            // *** In Android, DPad Button may be Native Unicode Char ***
            if (event.unicodeChar == 0) {
                // If Not Unicode Char, map DPad keys to engine char codes
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> NativeEngine.onCharKeyReceive(139)
                    KeyEvent.KEYCODE_DPAD_RIGHT -> NativeEngine.onCharKeyReceive(141)
                    KeyEvent.KEYCODE_DPAD_UP -> NativeEngine.onCharKeyReceive(140)
                    KeyEvent.KEYCODE_DPAD_DOWN -> NativeEngine.onCharKeyReceive(142)
                    else -> {}
                }
            }

            return true
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only landscape and portrait configurations change the requested orientation; any other
        // orientation value leaves it as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }
    }

    override fun onStop() {
        super.onStop()
        BLLogger.i(TAG, "onStop")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to mFacebookManager after super has
        // handled it.
        GameApp.self.mFacebookManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Static fields outlive any one activity instance, so mKeyboardWasVisible carries the
         * saved keyboard state across recreation within the same process.
         */
        @JvmField var mSingleton: MainActivity? = null
        @JvmField var mPackageName: String? = null
        @JvmField var mClipString: String? = null
        @JvmField var mKeyboardWasVisible = false
    }
}
