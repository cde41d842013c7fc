/*
 * Connects the game's native engine to the Facebook SDK for login, logout, session restore, link
 * sharing, page links and app-event analytics. All state lives in the companion object: the
 * callback manager, the share dialog and a lazily created events logger. Init registers the login
 * callback and must run before a login result can be delivered, so Login and TryRestoreSession
 * call it when needed. Login builds a LoginClient.Request with a nonce and PKCE verifier, logs a
 * start event and launches FacebookActivity. The result comes back through onActivityResult to the
 * callback manager, whose callback pushes the token and signals NativeEngine.FBLoginFinished.
 * Analytics methods pack parameters into a Bundle and pass them to the shared logger.
 */
package com.prirorel.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.AuthenticationToken
import com.facebook.CallbackManager
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.ProfileManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.internal.AutomaticAnalyticsLogger
import com.facebook.internal.AppCall
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.DialogActivityResultCallback
import com.facebook.internal.DialogPresenter
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.CodeChallengeMethod
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginClient
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginManagerCallback
import com.facebook.login.LoginManagerStaticCallback
import com.facebook.login.LoginResult
import com.facebook.login.PKCEUtil
import com.facebook.share.model.AppInviteContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.AppInviteDialog
import com.facebook.share.widget.ShareDialog
import java.math.BigDecimal
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.Currency
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.random.asKotlinRandom
import org.json.JSONException
import org.json.JSONObject

/**
 * Instances keep no state of their own, because every field is in the companion object, so any
 * instance acts on the same SDK objects.
 */
class BLFacebook {
    /**
     * Creates the AppEventsLogger with GameApp.self on first use and stores it in mLogger, so
     * every event method reuses the same logger.
     */
    private fun EventsLogger(): AppEventsLogger {
        if (mLogger == null) {
            mLogger = AppEventsLogger(GameApp.self)
            BLLogger.i(TAG, "Facebook AppEventsLogger Initiated")
        }
        return mLogger!!
    }

    private fun getFacebookPageURL(pageUrl: String): String {
        var pageUrl = pageUrl
        val packageManager = GameApp.self.packageManager
        try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            if (versionCode >= 3002850) { //newer versions of fb app
                pageUrl = "fb://facewebmodal/f?href=$pageUrl"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            //normal web url
        }
        return pageUrl
    }

    fun Init() {
        // A set mCallbackManager makes repeated calls return at once, so the login callback is
        // registered only once.
        if (mCallbackManager != null) return

        BLLogger.i(TAG, "Facebook Init")
        EventsLogger()
        mCallbackManager = CallbackManagerImpl()

        try {
            // A failure here is logged and swallowed, which leaves mShareDialog null, and
            // PublishStory then returns without sharing.
            mShareDialog = ShareDialog(MainActivity.mSingleton)
        }
        catch (e: Exception) {
            BLLogger.e("BLFacebook.Init", "Error during creation of ShareDialog (${e.toString()})")
        }
        val loginManager = LoginManager.getInstance()
        val callbackManager = mCallbackManager
        // Every outcome calls FBLoginFinished, so the engine always learns that the attempt ended.
        // On success the token is transferred first, so it reaches the engine before the finish
        // signal. Errors also show a message box.
        val callback = object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                NativeEngine.FBLoginFinished()
            }

            override fun onError(error: FacebookException) {
                NativeEngine.FBLoginFinished()
                NativeEngine.ShowMessageBoxAsync(error.toString(), "Facebook", true, 0)
            }

            override fun onSuccess(result: LoginResult) {
                TransferToken()
                NativeEngine.FBLoginFinished()
            }
        }
        // mCallbackManager is a public field, and the put below needs the concrete
        // CallbackManagerImpl.
        if (callbackManager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        // register the login callback under the login request code
        val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        callbackManager.callbacks.put(requestCode, LoginManagerCallback(loginManager, callback))
    }

    /**
     * Returns true exactly when AccessToken.getCurrentAccessToken() is non-null, which is the value
     * TransferToken dereferences.
     */
    fun IsLoggedIn(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    fun Login(permissions: Array<String>) {
        BLLogger.i(TAG, "Facebook Login ")
        if (mCallbackManager == null) Init()
        val loginManager = LoginManager.getInstance()
        val activity = MainActivity.mSingleton
        // Each read permission is checked with LoginManager.isPublishPermission. Any permission it
        // flags aborts the login with FacebookException before a request is built.
        val readPermissions = Arrays.asList(*permissions)
        for (permission in readPermissions) {
            if (LoginManager.isPublishPermission(permission)) {
                throw FacebookException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
            }
        }
        val nonce = UUID.randomUUID().toString()

        // random PKCE code verifier of 43..128 allowed characters
        val secureRandom = SecureRandom().asKotlinRandom()
        // The alphabet has 26+26+10+4 = 66 characters. A drawn length of 43 therefore yields a
        // 43-character string, each character picked from those 66.
        val length = (43..128).random(secureRandom)
        val allowedCharacters = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
        val codeVerifier = List(length) { allowedCharacters.random(secureRandom) }.joinToString("")

        val loginConfig = LoginConfiguration()
        // Throws IllegalArgumentException when the nonce is empty or contains a space, or when
        // PKCEUtil.isValidCodeVerifier rejects the verifier.
        require(nonce.isNotEmpty() && nonce.indexOf(' ') < 0 && PKCEUtil.isValidCodeVerifier(codeVerifier))
        val permissionSet = HashSet<String>(readPermissions)
        // openid is always added to the requested permissions, and the set is wrapped so it
        // cannot be modified.
        permissionSet.add("openid")
        loginConfig.permissions = Collections.unmodifiableSet(permissionSet)
        loginConfig.nonce = nonce
        loginConfig.codeVerifier = codeVerifier
        Log.w(LoginManager.TAG,
                "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().")

        // fall back to a plain challenge when hashing fails
        var codeChallenge = loginConfig.codeVerifier
        // When PKCEUtil.generateCodeChallenge succeeds, the hashed value becomes the challenge with
        // S256. When it throws, codeChallenge stays equal to the raw verifier, which matches the
        // PLAIN method.
        val codeChallengeMethod: CodeChallengeMethod = try {
            codeChallenge = PKCEUtil.generateCodeChallenge(codeChallenge)
            CodeChallengeMethod.S256
        } catch (e: FacebookException) {
            CodeChallengeMethod.PLAIN
        }

        val requestedPermissions = loginConfig.permissions.toSet()
        val applicationId = FacebookSdk.getApplicationId()
        val authId = UUID.randomUUID().toString()
        // authId is fresh for each login and also keys the start-event parameters built from it
        // further down.
        val request = LoginClient.Request(
                requestedPermissions,
                applicationId,
                authId,
                loginConfig.nonce,
                loginConfig.codeVerifier,
                codeChallenge,
                codeChallengeMethod
        )
        // request.isRerequest is reported as isReauthorize in the start event. Because
        // isFamilyLogin is set to false here, the event name below is always fb_mobile_login_start.
        request.isRerequest = AccessToken.isCurrentAccessTokenActive()
        request.messengerPageId = null
        request.resetMessengerState = false
        request.isFamilyLogin = false
        request.shouldSkipAccountDeduplication = false

        // The start event is logged only when a logger exists for the activity and
        // CrashShieldHandler.isObjectCrashing does not flag it. A JSONException drops only the
        // extras. Any other throwable goes to CrashShieldHandler.handleThrowable, so logging never
        // stops the login.
        val loginLogger: LoginLogger? = LoginManager.LoginLoggerHolder.getLogger(activity)
        val requestCodeOffset = CallbackManagerImpl.RequestCodeOffset.Login
        if (loginLogger != null) {
            val eventName = if (request.isFamilyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
            if (!CrashShieldHandler.isObjectCrashing(loginLogger)) {
                try {
                    val params = LoginLogger.newAuthorizationLoggingBundle(authId)
                    try {
                        val extras = JSONObject()
                        extras.put("login_behavior", "NATIVE_WITH_FALLBACK")
                        extras.put("request_code", requestCodeOffset.toRequestCode())
                        extras.put("permissions", TextUtils.join(",", request.permissions))
                        extras.put("default_audience", DefaultAudience.FRIENDS.toString())
                        extras.put("isReauthorize", request.isRerequest)
                        val facebookVersion = loginLogger.facebookVersion
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion)
                        }
                        extras.put("target_app", "facebook")
                        params.putString("6_extras", extras.toString())
                    } catch (e: JSONException) {
                    }
                    loginLogger.logger.logEventImplicitly(params, eventName)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(loginLogger, e)
                }
            }
        }

        // start the login activity for the login request code
        CallbackManagerImpl.registerStaticCallback(requestCodeOffset.toRequestCode(), LoginManagerStaticCallback(loginManager))
        // An explicit intent to FacebookActivity, with the request parcelled in a Bundle under the
        // com.facebook.LoginFragment:Request extra.
        val intent = Intent()
        intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
        intent.action = request.loginBehavior.toString()
        val bundle = Bundle()
        bundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", bundle)
        // If the activity does not resolve, or starting it throws ActivityNotFoundException,
        // control falls through to the failure path below.
        if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
            try {
                activity!!.startActivityForResult(intent, requestCodeOffset.toRequestCode())
                return
            } catch (e: ActivityNotFoundException) {
            }
        }
        val exception = FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
        // The ERROR outcome is reported with the request before the exception is thrown, so the
        // caller receives the exception after the failure was recorded.
        LoginManager.logCompleteLogin(activity, LoginClient.Result.Code.ERROR, null, exception, false, request)
        throw exception
    }

    /**
     * Calls three clearing methods with null, then sets express_login_allowed to false in the
     * login manager's preferences. apply writes asynchronously.
     */
    fun Logout() {
        BLLogger.i(TAG, "Facebook logout")
        val loginManager = LoginManager.getInstance()
        AccessTokenManager.getInstance().setCurrentAccessToken(null, true)
        AuthenticationToken.setCurrentAuthenticationToken(null)
        ProfileManager.getInstance().setCurrentProfile(null, true)
        val editor = loginManager.sharedPreferences.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
    }

    fun OpenUrl(url: String) {
        // The link goes through getFacebookPageURL first, so it opens as a deep link when a recent
        // Facebook app is installed.
        NativeEngine.OpenURL(getFacebookPageURL(url))
    }


    fun PublishStory(url: String, title: String, caption: String, imgUrl: String) {
        if (!ShareLinkContent::class.java.isAssignableFrom(ShareLinkContent::class.java)) {
            if (!(SharePhotoContent::class.java.isAssignableFrom(ShareLinkContent::class.java) && AccessToken.isCurrentAccessTokenActive())
                    && !ShareDialog.canShowNative(ShareLinkContent::class.java)) {
                return
            }
        }

        val builder = ShareLinkContent.Builder()
        builder.contentUrl = Uri.parse(url)
        val shareLinkContent = ShareLinkContent(builder)

        // Returns silently when Init never ran or when the share dialog could not be created.
        val shareDialog = mShareDialog ?: return
        // The handler list is copied from orderedModeHandlers on first use and reused by later
        // calls.
        if (shareDialog.modeHandlers == null) {
            shareDialog.modeHandlers = shareDialog.orderedModeHandlers
        }
        val modeHandlers = shareDialog.modeHandlers

        // use the first mode handler that can show the content
        var appCall: AppCall? = null
        for (i in 0 until modeHandlers.size) {
            val handler = modeHandlers[i]
            // handler.mode selects the rule: 0 and 3 never show, 1 always shows, and 2 defers to
            // ShareDialog.canShowNative. Any other value accepts link content, which is always true
            // here because the content is a ShareLinkContent.
            val canShow = when (handler.mode) {
                0, 3 -> false
                1 -> true
                2 -> ShareDialog.canShowNative(shareLinkContent.javaClass)
                else -> {
                    val contentClass = shareLinkContent.javaClass
                    ShareLinkContent::class.java.isAssignableFrom(contentClass) ||
                            (SharePhotoContent::class.java.isAssignableFrom(contentClass) && AccessToken.isCurrentAccessTokenActive())
                }
            }
            if (!canShow) continue
            // If the chosen handler throws, shareDialog.createBaseAppCall() supplies an error call
            // that carries the exception, and the search still stops at this handler.
            appCall = try {
                handler.createAppCall(shareLinkContent)
            } catch (e: FacebookException) {
                val errorCall = shareDialog.createBaseAppCall()
                DialogPresenter.setupAppCallForValidationError(errorCall, e)
                errorCall
            }
            break
        }
        // When no handler accepts the content, an error call with the explanatory exception is
        // used instead.
        if (appCall == null) {
            appCall = shareDialog.createBaseAppCall()
            DialogPresenter.setupAppCallForValidationError(appCall,
                    FacebookException("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14."))
        }
        val requestCode = appCall.requestCode
        val activity: Activity? = shareDialog.activity
        // Activities of type ActivityResultRegistryOwner launch through their activity result
        // registry rather than startActivityForResult. A null intent launches nothing.
        if (activity is ActivityResultRegistryOwner) {
            val activityResultRegistry = activity.activityResultRegistry
            var intent: Intent? = null
            if (!CrashShieldHandler.isObjectCrashing(appCall)) {
                try {
                    intent = appCall.requestIntent
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(appCall, e)
                }
            }
            if (intent != null) {
                var dialogRequestCode = 0
                if (!CrashShieldHandler.isObjectCrashing(appCall)) {
                    dialogRequestCode = requestCode
                }
                // The ref is passed to the callback before registration returns and is filled
                // right after, so the callback can reach the launcher once results arrive.
                val launcherRef = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
                // The key includes the request code; a code of 5 gives
                // "facebook-dialog-request-5". The code is 0 when
                // CrashShieldHandler.isObjectCrashing flags the call.
                val launcher = activityResultRegistry.register("facebook-dialog-request-$dialogRequestCode", ActivityResultContracts.StartActivityForResult(),
                        DialogActivityResultCallback(dialogRequestCode, launcherRef))
                launcherRef.element = launcher
                launcher.launch(intent)
                appCall.setPending()
            }
            appCall.setPending()
            return
        }
        // Other activities use startActivityForResult with the call's request code, or 0 when
        // CrashShieldHandler.isObjectCrashing flags the call.
        if (activity != null) {
            var intent: Intent? = null
            if (!CrashShieldHandler.isObjectCrashing(appCall)) {
                try {
                    intent = appCall.requestIntent
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(appCall, e)
                }
            }
            activity.startActivityForResult(intent, if (!CrashShieldHandler.isObjectCrashing(appCall)) requestCode else 0)
            appCall.setPending()
        }
    }

    fun ShowAppInviteDialog(url: String) {
        if (AppInviteDialog.canShow()) {
            val content = AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .build()
            AppInviteDialog.show(MainActivity.mSingleton, content)
        }
    }

    fun SendAchievedLevelEvent(level: Int) {
        BLLogger.i(TAG, "Facebook SendAchievedLevelEvent, level num: $level")
        val parameters = Bundle()
        // The level is sent as a string, so level 7 becomes "7".
        parameters.putString("fb_level", "" + level)
        EventsLogger().loggerImpl.logEvent(parameters, "fb_mobile_level_achieved")
    }

    fun SendAddedToCartEvent(
            item_type: String?,
            item_id: String?,
            currency: String,
            current_price: Float,
            level: Int
    ) {
        BLLogger.i(TAG, "Facebook SendAddedToCartEvent, current_level: $level")
        val parameters = Bundle()
        parameters.putString("fb_content_id", item_id)
        parameters.putString("fb_content_type", item_type)
        parameters.putString("fb_currency", currency)
        parameters.putString("fb_level", "" + level)
        // The Float price is widened to Double, so 0.99f is logged as about 0.9900000095367432.
        EventsLogger().loggerImpl.logEvent(
                "fb_mobile_add_to_cart",
                current_price.toDouble(),
                parameters
        )
    }

    fun SendCompletedTutorialEvent(level: Int) {
        BLLogger.i(TAG, "Facebook SendCompletedTutorialEvent, current level: $level")
        val parameters = Bundle()
        parameters.putInt("fb_success", 1) //successfully
        parameters.putString("fb_level", "" + level)
        EventsLogger().loggerImpl.logEvent(parameters, "fb_mobile_tutorial_completion")
    }

    /**
     * The event carries no parameters. Errors go to CrashShieldHandler.handleThrowable instead of
     * reaching the caller.
     */
    fun SendCustomEvent(eventName: String) {
        BLLogger.i(TAG, "Facebook SendCustomEvent $eventName")
        val loggerImpl: AppEventsLoggerImpl = EventsLogger().loggerImpl
        // skipped while the logger is flagged as crashing
        if (CrashShieldHandler.isObjectCrashing(loggerImpl)) return
        try {
            loggerImpl.logEvent(null, eventName)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(loggerImpl, e)
        }
    }

    fun SendPurchaseEvent(
            content_type: String?,
            item_id: String?,
            currency: String,
            quantity: Int,
            current_price: Float,
            level: Int
    ) {
        BLLogger.i(TAG, "Facebook SendPurchaseEvent, current level: $level")
        val parameters = Bundle()
        parameters.putInt("fb_num_items", quantity)
        parameters.putString("fb_content_type", content_type)
        parameters.putString("fb_content_id", item_id)
        parameters.putString("fb_currency", currency)
        parameters.putString("fb_level", "" + level)
        val logger = EventsLogger()
        // BigDecimal.valueOf uses the widened double, so a price of 0.99f becomes
        // 0.9900000095367432.
        val amount = BigDecimal.valueOf(current_price.toDouble())
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        // This runs outside the guarded block, so the exception reaches the caller.
        val purchaseCurrency = Currency.getInstance(currency)
        val loggerImpl: AppEventsLoggerImpl = logger.loggerImpl
        if (CrashShieldHandler.isObjectCrashing(loggerImpl)) return
        try {
            // This only logs a warning, and the purchase is still logged afterwards.
            if (AutomaticAnalyticsLogger.isImplicitPurchaseLoggingEnabled()) {
                Log.w(AppEventsLoggerImpl.TAG,
                        "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events")
            }
            loggerImpl.logPurchase(amount, purchaseCurrency, parameters, false)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(loggerImpl, e)
        }
    }

    fun TransferToken() {
        // The !! operators throw NullPointerException when AccessToken.getCurrentAccessToken() is
        // null. Callers reach this only after a successful login or after IsLoggedIn returns true.
        NativeEngine.FBTransferToken(AccessToken.getCurrentAccessToken()!!.token, AccessToken.getCurrentAccessToken()!!.userId)
    }

    fun TryRestoreSession() {
        // Init runs first so the login callback is registered. A restored session pushes the token
        // but sends no FBLoginFinished.
        if (mCallbackManager == null) Init()
        BLLogger.i(TAG, "TryRestoreSession")
        if (IsLoggedIn()) TransferToken()
    }

    fun onActivityResult(requestCode: Int, responseCode: Int, intent: Intent?) {
        BLLogger.i(TAG, "Facebook onActivityResult")
        // Results arriving before Init are dropped. Otherwise the callback manager dispatches them
        // by request code to the handler registered in Init or Login.
        if (mCallbackManager != null) (mCallbackManager as CallbackManagerImpl).onActivityResult(requestCode, responseCode, intent)
    }

    companion object {
        @JvmField
        internal var mShareDialog: ShareDialog? = null
        @JvmField
        var mCallbackManager: CallbackManager? = null
        @JvmField
        internal var mLogger: AppEventsLogger? = null
        private const val TAG = "BLFacebook"
    }
}
