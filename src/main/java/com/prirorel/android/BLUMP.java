/*
 * Runs the consent flow through Google's User Messaging Platform and holds back ad and Adjust
 * initialization until it allows ads. Init asks for a consent info update; on success the form is
 * loaded and shown if required, and on error the whole check is retried after five seconds. Once
 * ads may be requested, umpGranted runs once, stores a settings marker, notifies BLAdsInitializer
 * and starts Adjust if it was asked for. A static helper turns the stored IAB TCF consent strings
 * into DMA flags.
 */
package com.prirorel.android;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class BLUMP {
    /**
     * The two-argument constructor leaves targetEnabled true.
     */
    public static class DMAParameters {
        public boolean adPersonalization;
        public boolean adUserData;
        public boolean targetEnabled;

        public DMAParameters(boolean adPersonalization, boolean adUserData, boolean targetEnabled) {
            this.adPersonalization = adPersonalization;
            this.adUserData = adUserData;
            this.targetEnabled = targetEnabled;
        }

        public DMAParameters(boolean adPersonalization, boolean adUserData) {
            this(adPersonalization, adUserData, true);
        }
    }

	private static String LogTag = "BLUMP";

	private boolean mGranted = false;
	private boolean mEUFlag = false;
	/**
	 * Records that InitAdjust was called, so Adjust still starts when the request comes before
	 * consent.
	 */
	private boolean mRequest_Adjust = false;
	/**
	 * getAndSet lets the umpGranted body run once, though it can be reached both from the
	 * immediate check and from the form callback.
	 */
	private final AtomicBoolean mIsMobileAdsInitializeCalled = new AtomicBoolean(false);

	public void Init() {
		checkConsentThenInitialize();
	}

	private void TryAllReinit() {
		if (mRequest_Adjust)
			InitAdjust();
	}

	public void InitAdjust() {
		mRequest_Adjust = true;
		// Before consent only the request is recorded; TryAllReinit calls this again after the
		// grant.
		if (mGranted)
			BLAdjust.Init(GameApp.self, mEUFlag);
	}

	private void checkConsentThenInitialize() {
		Log.i(LogTag, "tryLaunchConsentForm");
		ConsentRequestParameters consentPars = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
		ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(MainActivity.mSingleton);

		// Consent state is reset unless an earlier grant saved the marker, so the flow starts
		// fresh until consent has been obtained once.
		if (!GameApp.self.GetSettingsString(Consts.UMP_REQUIRED, "").equals(Consts.UMP_REQUIRED))
			consentInfo.reset();

		consentInfo.requestConsentInfoUpdate(MainActivity.mSingleton, consentPars, () -> loadAndShowConsentForm(consentInfo), e -> handleConsentFormError(e));

		// Checked right away from cached state, so a returning user is granted without waiting for
		// the update callback.
		if (consentInfo.canRequestAds()) {
			umpGranted(consentInfo.getConsentStatus());
			return;
		}
	}

	private void loadAndShowConsentForm(ConsentInformation consent_info) {
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.mSingleton, e -> {
			if (e != null)
			Log.w(LogTag, "consentError: " + e.getErrorCode() + ": " + e.getMessage());

			// Runs whether or not the form reported an error; the grant depends only on
			// canRequestAds.
			if (consent_info.canRequestAds())
				umpGranted(consent_info.getConsentStatus());
		});
	}

	private void handleConsentFormError(final FormError e) {
		Log.w(LogTag, "consentError: " + e.getErrorCode() + ": " + e.getMessage());
		umpSecondRequest();
	}

	private void umpGranted(int status) {
		if (!mIsMobileAdsInitializeCalled.getAndSet(true)) {
			GameApp.self.SetSettingsString(Consts.UMP_REQUIRED, Consts.UMP_REQUIRED);
			mGranted = true;
			// True only when the status is OBTAINED; this is the flag passed to BLAdjust.Init.
			mEUFlag = (status == ConsentInformation.ConsentStatus.OBTAINED);
			BLAdsInitializer.getInstance().OnGotConsent();
			TryAllReinit();
		}
	}

	private void umpSecondRequest() {
		//	Delay 5s for retry
		new Handler(Looper.getMainLooper()).postDelayed(
			new Runnable() {
				@Override
				public void run() {
					// The retry reruns the whole check, including the reset.
					checkConsentThenInitialize();
				}
			},
			5000
		);
	}
	/**
	 * getDMAParametersFromUMP - translates the users consent preferences for
	 * DMA compliance.
	 * @param vendorId provider id looked up in the first part of IABTCF_AddtlConsent, 0 gives all-false parameters
	 * @return DMAParameters built from the stored consent strings
	 * 
	 * Preferences used:
         * IABTCF_AddtlConsent - additional consent string
         * IABTCF_PurposeConsents - purpose consent flags
	 */
	public static DMAParameters getDMAParametersFromUMP(int vendorId) {
	
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(GameApp.self.getContext());
		String ACstr = sprefs.getString("IABTCF_AddtlConsent", "");
		String Pstr = sprefs.getString("IABTCF_PurposeConsents", "");
		DMAParameters dmaParams = new DMAParameters(true, true);;

		boolean dma_consent = false;
		// Only the consented ids, between the first "~" and "dv", are searched, and vendorId must
		// equal one of them, so 12 does not match "112". With vendorId 0, dma_consent stays false
		// and all three flags come back false.
		String[] ACparts = ACstr.split("dv");
		if (vendorId != 0) {
			String[] ACvendors = (ACparts.length > 0) ? ACparts[0].split("~") : new String[0];
			dma_consent = (ACvendors.length > 1) && Arrays.asList(ACvendors[1].split("\\.")).contains(Integer.toString(vendorId));
			Log.i("google_dma ", Integer.toString(vendorId) + " consent: " + String.valueOf(vendorId));
		}

		if (!dma_consent)
			return new DMAParameters(false, false, false);

		// Each char of the purpose string is '0' or '1' for one purpose, index 0 being purpose 1;
		// an empty string gives false, false with targetEnabled true.
		if (Pstr.isEmpty())
			return new DMAParameters(false, false);
		Log.i("google_dma", "purpose string: " + Pstr);
		if (Pstr.charAt(0) == '0')
			return new DMAParameters(false, false);
		// Example: "1101" has '1' at indexes 1 and 3, so personalization stays true, but index 2
		// is '0', so adUserData becomes false, giving true, false, true.
		if ((Pstr.length() < 4) || ((Pstr.charAt(1) == '0') || (Pstr.charAt(3) == '0')))
			 dmaParams.adPersonalization = false;
		if ((Pstr.length() < 3) || (Pstr.charAt(2) == '0'))
			 dmaParams.adUserData = false;
		return dmaParams;
	}
	private static DMAParameters getDMAParametersFromUMP() {
		return getDMAParametersFromUMP(0);
	}
}
