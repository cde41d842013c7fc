/*
 * Acts as the shared AppLovin MAX ads provider: getInstance lazily creates one instance, and Init
 * starts the SDK once with ad unit IDs that NativeEngine looks up for the given profile. When the
 * SDK reports it is initialized, the listener creates the regular rewarded and interstitial units,
 * plus high-eCPM ones when their IDs are set, and registers each in mUnitStates by ID. The
 * availability, load and show methods prefer a ready high-eCPM unit when mUseHighEcmpUnits is on
 * and otherwise fall back to the regular one. Every unit reports revenue to onAdRevenuePaid, which
 * forwards it to NativeEngine and Adjust.
 */
package com.prirorel.android;

import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BLApplovinMaxAds  implements BIAdsProvider, MaxAdRevenueListener {

	private static final String TAG = "BLApplovinMaxAds";

	/**
	 * Lets initializeApplovinMax run its body only on the first call, even if Init is called
	 * again.
	 */
	private final AtomicBoolean mIsMobileAdsInitializeCalled = new AtomicBoolean(false);

	/**
	 * The unit fields stay null until the SDK initialization callback fills them, so every caller
	 * checks them for null.
	 */
	private BLApplovinRewardedAdUnit mRewardedAdRegular;
	private BLApplovinInterstitialAdUnit mInterstitialAdRegular;

	private BLApplovinRewardedAdUnit mRewardedAdHighEcpm;
	private BLApplovinInterstitialAdUnit mInterstitialAdHighEcpm;

	/**
	 * Maps an ad unit ID to its unit for GetAdUnitState. It is filled in the initialization
	 * callback, so it is empty until then.
	 */
	Map<String, BIAdUnitStateDescribable> mUnitStates = new HashMap<String, BIAdUnitStateDescribable>();

	/**
	 * When true, the high-eCPM units are tried first. Init turns it on, and
	 * SetEnableHighEcpmAdUnits can switch it either way.
	 */
	private boolean mUseHighEcmpUnits = false;

	/**
	 * volatile lets the unsynchronized first null check in getInstance see a fully constructed
	 * instance.
	 */
	private static volatile BLApplovinMaxAds mInstance;

	public static BLApplovinMaxAds getInstance(){
		if ( mInstance == null ){
			//check if the instance is null.
			//if null then synchronized object
			synchronized ( BLApplovinMaxAds.class ){
				//Double check
				if (mInstance == null)
					mInstance = new BLApplovinMaxAds();
			}
		}
		return mInstance;
	}


	@Override
	public String GetAdUnitState(String adUnitId) {
		BIAdUnitStateDescribable unitState = mUnitStates.get(adUnitId);
		// Returns "not_exist" for unknown IDs, and for every ID until the SDK has finished
		// initializing.
		return unitState != null ? unitState.describeState() : "not_exist";
	}


	@Override
	public boolean Init(String adUnitsProfile){
		// Always returns true. The SDK initializes asynchronously, so the units may not exist yet
		// when this returns.
		mUseHighEcmpUnits = true;

		initializeApplovinMax(adUnitsProfile);

		return true;
	}


	@Override
	public boolean IsInterstitialAdsAvailable() {
		// The high-eCPM unit wins only if it is enabled, created and ready; otherwise the regular
		// unit decides.
		if ( mUseHighEcmpUnits && mInterstitialAdHighEcpm != null && mInterstitialAdHighEcpm.IsAvailable() )
		{
			return true;
		}
		return mInterstitialAdRegular != null && mInterstitialAdRegular.IsAvailable();
	}


	@Override
	public boolean IsRewardedAdsAvailable() {
		if ( mUseHighEcmpUnits && mRewardedAdHighEcpm != null && mRewardedAdHighEcpm.IsAvailable() )
		{
			return true;
		}
		return mRewardedAdRegular != null && mRewardedAdRegular.IsAvailable();
	}


	@Override
	public void LoadInterstitialAds() {
		//Load both ad units, but show only one
		if(mUseHighEcmpUnits && mInterstitialAdHighEcpm != null && !mInterstitialAdHighEcpm.IsAvailable())
		{
			mInterstitialAdHighEcpm.Load();
		}
		// The regular unit is loaded even when the high-eCPM one is, so a fallback is ready. Each
		// Load() acts only before that unit's first successful load.
		if( mInterstitialAdRegular != null && !mInterstitialAdRegular.IsAvailable())
		{
			mInterstitialAdRegular.Load();
		}
	}


	@Override
	public void SetEnableHighEcpmAdUnits(boolean set) {
		mUseHighEcmpUnits = set;
	}


	@Override
	public void ShowInterstitialVideo(){
		// Uses the same preference as IsInterstitialAdsAvailable; if neither unit is ready,
		// nothing is shown.
		if(mUseHighEcmpUnits && mInterstitialAdHighEcpm != null && mInterstitialAdHighEcpm.IsAvailable())
			mInterstitialAdHighEcpm.ShowVideo();
		else if ( mInterstitialAdRegular != null && mInterstitialAdRegular.IsAvailable() )
			mInterstitialAdRegular.ShowVideo();
	}


	@Override
	public void ShowRewardVideo(){
		// Same preference order as ShowInterstitialVideo; rewarded units already start loading in
		// their constructors.
		if(mUseHighEcmpUnits && mRewardedAdHighEcpm != null && mRewardedAdHighEcpm.IsAvailable())
			mRewardedAdHighEcpm.ShowVideo();
		else if(mRewardedAdRegular != null && mRewardedAdRegular.IsAvailable())
			mRewardedAdRegular.ShowVideo();
	}




	@Override
	public void openMediationDebugger() {
		AppLovinSdk.getInstance( MainActivity.mSingleton ).showMediationDebugger();
	}


	private void initializeApplovinMax(final String adUnitsProfile) {

		// It initializes once
		final boolean isInitializeMobileApplovinCalled = mIsMobileAdsInitializeCalled.getAndSet(true);
		if (isInitializeMobileApplovinCalled)
			return;

		// Applovin Max SDK Initialization

		String applovinSdkKey = "YOUR_APPLOVIN_SDK_KEY";

		// Init Applovin
		final AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder( applovinSdkKey, MainActivity.mSingleton );

		builder.setMediationProvider("max");

		// Init SDK Settings
		AppLovinSdkSettings sdkSettings = AppLovinSdk.getInstance(MainActivity.mSingleton).getSettings();
		// Verbose SDK logging follows the native dev-build flag.
		sdkSettings.setVerboseLogging(NativeEngine.IsDevBuild());

		// Get Ad Units ID
		ArrayList<String> adUnitTypeList = new ArrayList<String>(Arrays.asList("rewarded", "rewarded_high_ecpm", "interstitial", "interstitial_high_ecpm")); // ad units type ID list

		ArrayList<String> adUnitIdList = new ArrayList<String>(); // ad units ID list

		// Empty identifiers are skipped, so profiles without high-eCPM units still initialize. For
		// example, if only rewarded and interstitial are set, two IDs are passed to the builder.
		for( String adUnitType : adUnitTypeList )
		{
			String adUnitId = NativeEngine.GetIdentifier( adUnitsProfile, adUnitType );

			if( !adUnitId.isEmpty())
			{
				adUnitIdList.add( adUnitId );
			}
		}

		if( !adUnitIdList.isEmpty() )
		{
			builder.setAdUnitIds( adUnitIdList );

			// Disable B2B for all configured ad units
			String adUnitsB2B = String.join( ",", adUnitIdList );
			if( !adUnitsB2B.isEmpty() )
				sdkSettings.setExtraParameter( "disable_b2b_ad_unit_ids", adUnitsB2B );
		}

		// Privacy settings
		AppLovinPrivacySettings.setDoNotSell(false, MainActivity.mSingleton);

		// Facebook data processing options
		AdSettings.setDataProcessingOptions(new String[] {});

		// Runs after SDK initialization. Only here are the unit objects created, and creating them
		// starts loading rewarded ads right away.
		final AppLovinSdk.SdkInitializationListener listener = new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration config) {
				Log.i(TAG,"onSdkInitialized");

				// Rewarded Default
				String rewardedAdUnitId = NativeEngine.GetIdentifier(adUnitsProfile, "rewarded");
				// Regular units are created unconditionally with whatever identifier the profile
				// returns. The shared instance mInstance becomes each unit's revenue listener.
				mRewardedAdRegular = new BLApplovinRewardedAdUnit( rewardedAdUnitId, false, mInstance );
				mUnitStates.put(rewardedAdUnitId, mRewardedAdRegular);

				// Interstitial Default
				String interstitialAdUnitId = NativeEngine.GetIdentifier(adUnitsProfile, "interstitial");
				mInterstitialAdRegular = new BLApplovinInterstitialAdUnit( interstitialAdUnitId, false, mInstance );
				mUnitStates.put(interstitialAdUnitId, mInterstitialAdRegular);

				// Rewarded High Ecmp
				String rewardedEcmpAdUnitId = NativeEngine.GetIdentifier( adUnitsProfile, "rewarded_high_ecpm");
				// High-eCPM units exist only when the profile has an ID for them, which is why the
				// selection methods check them for null.
				if( !rewardedEcmpAdUnitId.isEmpty() ) {
					mRewardedAdHighEcpm = new BLApplovinRewardedAdUnit( rewardedEcmpAdUnitId, true, mInstance );
					mUnitStates.put(rewardedEcmpAdUnitId, mRewardedAdHighEcpm);
				}

				// Interstitial High Ecmp
				String interstitialEcmpAdUnitId = NativeEngine.GetIdentifier( adUnitsProfile, "interstitial_high_ecpm");
				if( !interstitialEcmpAdUnitId.isEmpty()) {
					mInterstitialAdHighEcpm = new BLApplovinInterstitialAdUnit( interstitialEcmpAdUnitId, true, mInstance );
					mUnitStates.put(interstitialEcmpAdUnitId, mInterstitialAdHighEcpm);
				}
			}
		};
		AppLovinSdk.getInstance( MainActivity.mSingleton ).initialize( builder.build(), listener );
	}


	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
		Log.i(TAG,"onAdRevenuePaid");

		String adNetworkName = ad.getNetworkName();
		String adUnitID = ad.getAdUnitId();

		// Tracking
		double revenue = ad.getRevenue(); // In USD

		// Revenue arrives in USD as a double and is narrowed to float for the native callback. The
		// same amount goes to Adjust below, with the ad's network, unit and placement.
		NativeEngine.onAdRevenuePaid(
				"AppLovin",
				adNetworkName,
				adUnitID,
				ad.getFormat().getLabel(),
				(float) revenue,
				"USD"
		);

		AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue( "applovin_max_sdk" );
		adjustAdRevenue.setRevenue( revenue, "USD" );
		adjustAdRevenue.setAdRevenueNetwork( adNetworkName );
		adjustAdRevenue.setAdRevenueUnit( adUnitID );
		adjustAdRevenue.setAdRevenuePlacement( ad.getPlacement() );
		Adjust.trackAdRevenue( adjustAdRevenue );
	}


	@Override
	public void onPause() {
		// The lifecycle hooks only log; no unit state changes on pause or resume.
		Log.i(TAG,"onPause");
	}


	@Override
	public void onResume() {
		Log.i(TAG,"onResume");
	}


	// Lets the rewarded ad units report an interrupted video
	@Override
	public void onNewIntent(Intent intent){
		// Each rewarded unit reports only if it is currently displaying; interstitial units are
		// not told about new intents.
		Log.i(TAG,"onNewIntent");

		if( mRewardedAdRegular != null )
			mRewardedAdRegular.onNewIntent();

		if( mRewardedAdHighEcpm != null )
			mRewardedAdHighEcpm.onNewIntent();
	}

}
