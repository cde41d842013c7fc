/*
 * Keeps a lazily created singleton that gates ad SDK startup on two flags. OnGotConsent and
 * RequestAdsInitialization each set their flag and then call CheckRequirements, which starts
 * BLApplovinMaxAds and BLGoogleMobileAds with the stored profile and sets mInitialized, so later
 * calls only log.
 */
package com.prirorel.android;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts AppLovin MAX and Google Mobile Ads once both consent and an init request have arrived,
 * in either order.
 */
public class BLAdsInitializer {
	private static final String TAG = "BLAdsInitializer";
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile BLAdsInitializer mInstance = null;

	private final AtomicBoolean mHaveConsent = new AtomicBoolean(false);
	private final AtomicBoolean mHaveInitRequest = new AtomicBoolean(false);
	private final AtomicBoolean mInitialized = new AtomicBoolean(false);
	/**
	 * Set before the request flag, so CheckRequirements sees the profile. A request after
	 * initialization only overwrites this field and does not start the SDKs again.
	 */
	private String mAdUnitsProfile;

	public static BLAdsInitializer getInstance() {
		if (mInstance == null) {
			synchronized (BLAdsInitializer.class) {
				if (mInstance == null) {
					mInstance = new BLAdsInitializer();
				}
			}
		}
		return mInstance;
	}

	public void CheckRequirements() {
		if (mHaveConsent.get() && mHaveInitRequest.get() && !mInitialized.get()) {
			Log.w(TAG, "CheckRequirements: all requirements are met, initialize ads");
			mInitialized.set(true);
			BLApplovinMaxAds.getInstance().Init(mAdUnitsProfile);
			BLGoogleMobileAds.Create();
			BLGoogleMobileAds.GetSelf().Init(mAdUnitsProfile);
		} else {
			Log.w(TAG, "CheckRequirements: all requirements are not met, defer ads initialization");
		}
	}

	public void OnGotConsent() {
		Log.w(TAG, "OnGotConsent");
		mHaveConsent.set(true);
		CheckRequirements();
	}

	public void RequestAdsInitialization(String adUnitsProfile) {
		Log.w(TAG, "RequestAdsInitialization");
		mAdUnitsProfile = adUnitsProfile;
		mHaveInitRequest.set(true);
		CheckRequirements();
	}
}
