/*
 * Wraps the Adjust SDK in static methods that the rest of the app calls. Init configures and
 * starts the SDK. It decides from stored consent strings whether events may be sent, and it
 * registers asynchronous listeners that fill the cached attribution, adid and advertising ID
 * fields. Until those listeners fire, the Get* accessors return fallback strings such as "unknown"
 * or "". Callback parameters collect in one shared map through SetEventCallbackParameter, and the
 * next TrackEvent or VerifyAndTrackPurchase uses them and then empties the map.
 */
package com.prirorel.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStorePurchase;
import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BLAdjust {

	/**
	 * Consent flags sent to Adjust as google_dma granular options; adjustEnabled becomes
	 * mEnabledAdjustSendEvent in Init, which decides whether the SDK is started and TrackEvent
	 * sends anything.
	 */
	public static class DMAParameters {

		public boolean adPersonalization;

		public boolean adUserData;

		public boolean adjustEnabled;

		public DMAParameters(boolean personalization, boolean userData, boolean enabled) {
			this.adPersonalization = personalization;
			this.adUserData = userData;
			this.adjustEnabled = enabled;
		}

		/**
		 * Used when consent exists but individual purposes may be denied, so Adjust stays enabled
		 * while either flag is false.
		 */
		public DMAParameters(boolean personalization, boolean userData) {
			this.adPersonalization = personalization;
			this.adUserData = userData;
			this.adjustEnabled = true;
		}

	}

	/**
	 * Forwards only pause and resume to Adjust so its session tracking follows the foreground
	 * activity; Init registers one instance, and the private constructor keeps creation inside
	 * BLAdjust.
	 */
	public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		private AdjustLifecycleCallbacks() {
		}

		public void onActivityCreated(Activity activity, Bundle bundle) {
		}

		public void onActivityDestroyed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
			Adjust.onPause();
		}

		public void onActivityResumed(Activity activity) {
			Adjust.onResume();
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}
	}

	private static String LogTag = "BLAdjust";
	/**
	 * Starts false, so TrackEvent sends nothing until Init has read a consent result that enables
	 * Adjust.
	 */
	private static boolean mEnabledAdjustSendEvent;
	/**
	 * Pending parameters for the next tracked event; a duplicate key overwrites the earlier value.
	 */
	private static Map<String, String> mEventCallbackParameters;

	/**
	 * Null until Init's attribution-read or attribution-changed listener fires; whichever fires
	 * last wins.
	 */
	private static AdjustAttribution mAttribution;

	private static String mAdid;

	/**
	 * Read and written only through the synchronized getter and setter, so a value set on a
	 * listener thread is visible to callers on other threads.
	 */
	private static String mAdvertisingID;

	static {
		mEventCallbackParameters = new HashMap<String, String>();
		mEnabledAdjustSendEvent = false;
	}

	/**
	 * Installs a fresh map, discarding any parameters not yet used by an event.
	 */
	public static void ClearEventCallbackParameters() {
		mEventCallbackParameters = new HashMap<String, String>();
	}

	/**
	 * Asks Adjust to forget this device, using GameApp.self as the context.
	 */
	public static void DeletePrivateUserData() {
		Adjust.gdprForgetMe(GameApp.self);
	}

	@NonNull
	public static String GetAdgroupAttribute() {
		AdjustAttribution attr = GetAttribution();
		if (attr == null) {
			return "unknown";
		}
		if (attr.adgroup != null && !attr.adgroup.isEmpty()) {
			return attr.adgroup;
		}
		return "none";
	}

	private static String GetAdid() {
		return mAdid;
	}

	@NonNull
	public static String GetAdjustID() {
		// mAdid is filled asynchronously by the getAdid listener in Init, so this returns ""
		// before that.
		String adjustId = GetAdid();
		if (adjustId == null) {
			return "";
		}
		return adjustId;
	}

	public static synchronized String GetAdvertisingID() {
		if (mAdvertisingID == null) {
			return "";
		}
		return mAdvertisingID;
	}

	private static AdjustAttribution GetAttribution() {
		return mAttribution;
	}

	@NonNull
	public static String GetCampaign() {
		AdjustAttribution attr = GetAttribution();
		LogAllAttr(attr, "GetCampaign");
		if (attr == null) {
			return "unknown";
		}
		if (attr.campaign == null) {
			return "none";
		} else if (attr.network != null && "Unattributed".equals(attr.network) && BLAdjust.IsFacebookAttribution(attr)) {
			String campaign = BLAdjust.GetFacebookCampaign(attr.fbInstallReferrer);
			if (campaign != null && !campaign.isEmpty()) {
				return campaign;
			}
		}

		if (!attr.campaign.isEmpty()) {
			return attr.campaign;
		}
		return "none";
	}

	/**
	 * Returns "" for null or empty input and "unknown" when the JSON is malformed or has no
	 * "FbReferrerData" object, because getJSONObject throws in that case. It also returns
	 * "unknown" when the group-name key is absent. For example,
	 * {"FbReferrerData":{"fb_install_referrer_campaign_group_name":"G"}} gives "G".
	 */
	public static String GetFacebookCampaign(String fbInstallRef) {
		String facebook_campaign = "";

		if (fbInstallRef == null || fbInstallRef.isEmpty()) {
			return facebook_campaign;
		}

		try {
			String campaign_group_name = "unknown";

			JSONObject jsonObj = new JSONObject(fbInstallRef);
			JSONObject fbReferrerData = jsonObj.getJSONObject("FbReferrerData");

			facebook_campaign = fbReferrerData.optString("fb_install_referrer_campaign_group_name", campaign_group_name);
		} catch (JSONException e) {
			return "unknown";
		}
		return facebook_campaign;
	}

	@NonNull
	public static String GetLabel() {
		AdjustAttribution attr = GetAttribution();
		LogAllAttr(attr, "GetLabel");
		if (attr == null) {
			return "unknown";
		}
		if (attr.clickLabel == null) {
			return "none";
		}
		return attr.clickLabel;
	}

	@NonNull
	public static String GetNetwork() {
		AdjustAttribution attr = GetAttribution();
		LogAllAttr(attr, "GetNetwork");
		if (attr == null) {
			return "unknown";
		}
		if (attr.network == null) {
			return "none";
		} else if (attr.network != null && "Unattributed".equals(attr.network) && BLAdjust.IsFacebookAttribution(attr)) {
			return "Facebook";
		}
		if (attr.network.isEmpty()) {
			return "none";
		}
		return attr.network;
	}

	/**
	 * Must run before TrackEvent can send anything. The token comes from NativeEngine, and dev
	 * builds use the sandbox environment.
	 */
	public static void Init(Application app, boolean gdpr_use_ump) {
		String token = NativeEngine.GetIdentifier("adjustSdk", "token");
		String environment = NativeEngine.IsDevBuild() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(app, token, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		// Besides caching the new attribution, this notifies the native engine so it can read the
		// updated values through the accessors.
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				mAttribution = attribution;
				NativeEngine.onAdjustAttributionChanged();
				LogAllAttr(attribution, "onAttributionChanged");
			}
		});

		DMAParameters adjustData;
		// Any exception while reading consent leaves all three flags false, so the SDK is not
		// started and events are not sent.
		try {
			// get params from ump config
			if (gdpr_use_ump) {
				adjustData = getDMAParametersFromUMP(app);
			} else {
				adjustData = new DMAParameters(true, true);
			}
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg == null) {
				msg = "getDMAParametersFromUMP failed";
			}
			Log.e("google_dma", msg);
			adjustData = new DMAParameters(false, false, false);
		}

		mEnabledAdjustSendEvent = adjustData.adjustEnabled;

		// enable is called in every case, but initSdk and the consent event run only when
		// adjustEnabled is true.
		Adjust.enable();
		if (mEnabledAdjustSendEvent) {
			Adjust.initSdk(config);

			// onetime event
			String hasSentUMP = GameApp.self.GetSettingsString(Consts.ADJUST_UMP_EVENT_HAS_BEEN_SENT, "");
			// The stored marker records the mode the sharing event was last sent for. An empty
			// marker on first run sends it. A stored "other" while gdpr_use_ump is now true also
			// sends it again, and the marker becomes "eea".
			if ((hasSentUMP.equals("eea") && gdpr_use_ump) || (hasSentUMP.equals("other") && !gdpr_use_ump))
			{
				// do not send event anymore
			}
			else
			{
				AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
				// Each option is written as "1" or "0"; eea is "1" exactly when UMP consent
				// handling is in use.
				adjustThirdPartySharing.addGranularOption("google_dma", "eea", gdpr_use_ump ? "1" : "0");
				adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", adjustData.adPersonalization ? "1" : "0");
				adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", adjustData.adUserData ? "1" : "0");
				Adjust.trackThirdPartySharing(adjustThirdPartySharing);

				GameApp.self.SetSettingsString(Consts.ADJUST_UMP_EVENT_HAS_BEEN_SENT, gdpr_use_ump ? "eea" : "other");
			}
		}

		// These read listeners are registered even when initSdk was skipped; they fill the cached
		// fields asynchronously.
		Adjust.getAttribution(new OnAttributionReadListener() {
			@Override
			public void onAttributionRead(AdjustAttribution attribution) {
				mAttribution = attribution;
				LogAllAttr(attribution, "getAttribution");
			}
		});

		Adjust.getAdid(new OnAdidReadListener() {
			@Override
			public void onAdidRead(String adid) {
				mAdid = adid;
				Log.i(LogTag, "adid: " + adid);
			}
		});

		app.registerActivityLifecycleCallbacks(new BLAdjust.AdjustLifecycleCallbacks());

		Adjust.getGoogleAdId(app, new OnGoogleAdIdReadListener() {
			@Override
			public void onGoogleAdIdRead(String googleAdId) {
				SetAdvertisingID(googleAdId);
			}
		});

		// Adds the device model to Adjust's global callback parameters under "cbp_model".
		Adjust.addGlobalCallbackParameter("cbp_model", NativeEngine.GetDevice());
	}

	public static boolean IsFacebookAttribution(AdjustAttribution attr) {
		// True only when the referrer string is present and non-empty.
		return attr != null && attr.fbInstallReferrer != null && !attr.fbInstallReferrer.isEmpty();
	}

	public static boolean IsSendEventEnabled() {
		return mEnabledAdjustSendEvent;
	}

	/**
	 * Runs only in dev builds. It wraps non-null values in quotes so an empty string can be told
	 * apart from null in the log.
	 */
	public static void LogAllAttr(AdjustAttribution attr, String note) {
		if (NativeEngine.IsDevBuild() == false) {
			return;
		}
		if (attr == null) {
			Log.i(LogTag, "LogAllAttr: null AdjustAttribution");
			return;
		}
		Log.i(LogTag, "AdjustAttribution: " + note);
		String trackerToken = attr.trackerToken == null ? "null" : ("'" + attr.trackerToken + "'");
		Log.i(LogTag, "trackerToken: " + trackerToken);

		String trackerName = attr.trackerName == null ? "null" : ("'" + attr.trackerName + "'");
		Log.i(LogTag, "trackerName: " + trackerName);

		String network = attr.network == null ? "null" : ("'" + attr.network + "'");
		Log.i(LogTag, "network: " + network);

		String campaign = attr.campaign == null ? "null" : ("'" + attr.campaign + "'");
		Log.i(LogTag, "campaign: " + campaign);

		String adgroup = attr.adgroup == null ? "null" : ("'" + attr.adgroup + "'");
		Log.i(LogTag, "adgroup: " + adgroup);

		String creative = attr.creative == null ? "null" : ("'" + attr.creative + "'");
		Log.i(LogTag, "creative: " + creative);

		String clickLabel = attr.clickLabel == null ? "null" : ("'" + attr.clickLabel + "'");
		Log.i(LogTag, "clickLabel: " + clickLabel);

		String costType = attr.costType == null ? "null" : ("'" + attr.costType + "'");
		Log.i(LogTag, "costType: " + costType);

		String costAmount = attr.costAmount == null ? "null" : ("'" + attr.costAmount + "'");
		Log.i(LogTag, "costAmount: " + costAmount);

		String costCurrency = attr.costCurrency == null ? "null" : ("'" + attr.costCurrency + "'");
		Log.i(LogTag, "costCurrency: " + costCurrency);

		String fbInstallReferrer = attr.fbInstallReferrer == null ? "null" : ("'" + attr.fbInstallReferrer + "'");
		Log.i(LogTag, "fbInstallReferrer: " + fbInstallReferrer);
	}

	private static synchronized void SetAdvertisingID(String id) {
		// id may be null, in which case GetAdvertisingID returns "".
		if (mAdvertisingID == null) {
			mAdvertisingID = new String();
		}
		mAdvertisingID = id;
	}

	/**
	 * The parameter attaches only to the next TrackEvent or VerifyAndTrackPurchase, because both
	 * reset the map.
	 */
	public static void SetEventCallbackParameter(String key, String value) {
		mEventCallbackParameters.put(key, value);
	}

	public static void TrackEvent(String eventToken) {
		// Copies the pending parameters into the event before the send decision, so they are used
		// even when sending is disabled.
		AdjustEvent event = new AdjustEvent(eventToken);
		for (Map.Entry<String, String> entry : mEventCallbackParameters.entrySet()) {
			event.addCallbackParameter(entry.getKey(), entry.getValue());
		}

		if (NativeEngine.IsDevBuild()) {
			Log.i(LogTag, "Direct send event, token: " + eventToken);
			if (!mEnabledAdjustSendEvent) {
				Log.i(LogTag, "Send event disabled");
			}
		}

		if (mEnabledAdjustSendEvent) {
			Adjust.trackEvent(event);
		}

		// Reset even when sending is disabled, so parameters never carry over into a later event.
		mEventCallbackParameters = new HashMap<String, String>();
	}

	public static void VerifyAndTrackPurchase(final String eventToken, final float revenue, final String currency, final String a_productId, final String a_transactionID) {
        // The map is copied and reset right away because the listener runs later, after
        // verification. Parameters set in the meantime go to the next event instead.
        final Map<String, String> mCallbackParameters;
		mCallbackParameters = new HashMap<String, String>(mEventCallbackParameters);
		mEventCallbackParameters = new HashMap<String, String>();

		OnPurchaseVerificationFinishedListener listener = new OnPurchaseVerificationFinishedListener() {
			@Override
			public void onVerificationFinished(AdjustPurchaseVerificationResult verificationResult) {
				String verificationStatus = verificationResult.getVerificationStatus();
				int code = verificationResult.getCode();
				String message = verificationResult.getMessage();

				Log.i(LogTag, "Verification status: " + verificationStatus);
				Log.i(LogTag, "Code: " + String.valueOf(code));
				Log.i(LogTag, "Message: " + message);

				// The revenue event is tracked whatever the verification status; the outcome is
				// recorded in the cbp_message parameter.
				AdjustEvent event = new AdjustEvent(eventToken);
				event.setRevenue(revenue, currency);
				event.setProductId(a_productId);
				event.setPurchaseToken(a_transactionID);
				for (Map.Entry<String, String> entry : mCallbackParameters.entrySet()) {
					event.addCallbackParameter(entry.getKey(), entry.getValue());
				}
				String cbpMessage;
				try {
					cbpMessage = new JSONObject()
							.put("product-id", a_productId)
							.put("purchase-token", a_transactionID)
							.put("VerificationStatus", verificationStatus)
							.put("Code", Integer.toString(code))
							.put("Message", message)
							.toString();
				} catch (JSONException | NullPointerException ignored) {
					// If building the JSON throws, an empty cbp_message is still attached and the
					// event is still tracked.
					cbpMessage = "";
				}
				event.addCallbackParameter("cbp_message", cbpMessage);
				Adjust.trackEvent(event);
			}
		};

		AdjustPlayStorePurchase purchase = new AdjustPlayStorePurchase(a_productId, a_transactionID);

		Adjust.verifyPlayStorePurchase(purchase, listener);
	}

	public static void VerifyPurchase(final String a_productId, final String a_transactionID) {
		// Reports the outcome only to the native engine; no Adjust event is tracked here.
		OnPurchaseVerificationFinishedListener listener = new OnPurchaseVerificationFinishedListener() {
			@Override
			public void onVerificationFinished(AdjustPurchaseVerificationResult verificationResult) {
				String verificationStatus = verificationResult.getVerificationStatus();
				int code = verificationResult.getCode();
				String message = verificationResult.getMessage();

				Log.i(LogTag, "Verification status: " + verificationStatus);
				Log.i(LogTag, "Code: " + String.valueOf(code));
				Log.i(LogTag, "Message: " + message);

				NativeEngine.onAdjustPurchaseVerificationFinished(a_productId, a_transactionID, verificationStatus, code, message);
			}
		};

		AdjustPlayStorePurchase purchase = new AdjustPlayStorePurchase(a_productId, a_transactionID);

		Adjust.verifyPlayStorePurchase(purchase, listener);
	}


	/**
	 * Adjust consent requires 2822 among the consented ids of IABTCF_AddtlConsent, between its
	 * first "~" and "dv"; otherwise all flags are false.
	 */
	private static DMAParameters getDMAParametersFromUMP(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String dvs = prefs.getString("IABTCF_AddtlConsent", "");
		// Example: "2~2822.3~dv.1" splits on "dv" to "2~2822.3~", then on "~" to ["2","2822.3"],
		// and vendors[1] splits on "." to ["2822","3"], which gives consent. An empty pref yields
		// [""], so vendors has length 1 and consent is false.
		String[] split = dvs.split("dv");
		String[] vendors = split.length > 0 ? split[0].split("~") : new String[0];
		boolean adjustConsent = vendors.length > 1 && Arrays.asList(vendors[1].split("\\.")).contains("2822");
		Log.i("google_dma", "adjust consent: " + String.valueOf(adjustConsent));

		if (!adjustConsent) {
			return new DMAParameters(false, false, false);
		}
		else
		{
			// Each character is one TCF purpose flag, with index 0 being purpose 1. An empty
			// string keeps Adjust enabled but denies both flags.
			String purposes = prefs.getString("IABTCF_PurposeConsents", "");
			if (!purposes.isEmpty()) {
				Log.i("google_dma", "purpose string: " + purposes);
				// A '0' for purpose 1 denies both flags regardless of the later characters.
				if (purposes.charAt(0) == '0') {
					return new DMAParameters(false, false);
				} else {
					DMAParameters tmp = new DMAParameters(true, true);
					// Personalization needs purposes 2 and 4, so a string shorter than four
					// characters denies it. Example: "1011" has '0' at index 1, so personalization
					// is false, while index 2 is '1', so user data stays true.
					if (purposes.length() < 4 || purposes.charAt(1) == '0' || purposes.charAt(3) == '0') {
						tmp.adPersonalization = false;
					}
					// User data needs purpose 3. Example: "11" is too short for either check, so
					// both flags become false.
					if (purposes.length() < 3 || purposes.charAt(2) == '0') {
						tmp.adUserData = false;
					}
					return tmp;
				}
			} else {
				return new DMAParameters(false, false);
			}
		}
	}
}
