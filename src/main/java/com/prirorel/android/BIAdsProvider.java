/*
 * Declares the operations an ad provider exposes: setup from an ad-units profile, loading,
 * availability checks and showing of rewarded and interstitial ads, activity lifecycle and intent
 * forwarding, a mediation debugger, and per-unit state queries.
 */
package com.prirorel.android;

import android.content.Intent;

public interface BIAdsProvider {

	public abstract boolean Init(String adUnitsProfile);

	public abstract void SetEnableHighEcpmAdUnits(boolean enabled);

	public abstract boolean IsRewardedAdsAvailable();

	public abstract void LoadInterstitialAds();

	public abstract boolean IsInterstitialAdsAvailable();

	public abstract void ShowRewardVideo();

	public abstract void ShowInterstitialVideo();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void openMediationDebugger();

	public abstract String GetAdUnitState(String adUnitID);

	public abstract void onNewIntent(Intent intent);
}
