package com.prirorel.android;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * One AdMob rewarded or interstitial unit shown on MainActivity. Its full-screen events reach the
 * engine the way the MAX units' do, it reloads after each show, and its paid events go to the
 * owner's OnPaid.
 */
public class BLAdMobUnit {
	private static final String TAG = "BLAdMobUnit";

	private final BIAdMob mOwner;
	private final String mAdUnitId;
	private final BEAdMobUnitType mType;

	private RewardedAd mRewardedAd = null;
	private InterstitialAd mInterstitialAd = null;
	private boolean mIsLoading = false;

	private final FullScreenContentCallback mContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdShowedFullScreenContent() {
			BLLogger.i(TAG, "onAdShowedFullScreenContent " + mAdUnitId);
			if (mType == BEAdMobUnitType.Reward)
				NativeEngine.onAdsVideoOpened();
			else
				NativeEngine.onInterstitialVideoOpened();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError error) {
			BLLogger.i(TAG, "onAdFailedToShowFullScreenContent " + mAdUnitId + " error=" + error.getMessage());
			NativeEngine.onAdsVideoFailed(0);
			Reload();
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			BLLogger.i(TAG, "onAdDismissedFullScreenContent " + mAdUnitId);
			if (mType == BEAdMobUnitType.Reward)
				NativeEngine.onAdsVideoClose();
			else
				NativeEngine.onInterstitialVideoClosed();
			Reload();
		}
	};

	public BLAdMobUnit(BIAdMob p_owner, String p_adUnitId, BEAdMobUnitType p_type)
	{
		mOwner = p_owner;
		mAdUnitId = p_adUnitId;
		mType = p_type;
	}

	public boolean IsAvailable()
	{
		return mRewardedAd != null || mInterstitialAd != null;
	}

	/**
	 * Requests an ad unless one is loading or loaded. A failed load is not retried here; the next
	 * Load call tries again.
	 */
	public void Load()
	{
		if (mIsLoading || IsAvailable())
			return;
		BLLogger.i(TAG, "Load " + mAdUnitId);
		mIsLoading = true;

		AdRequest request = new AdRequest.Builder().build();
		if (mType == BEAdMobUnitType.Reward) {
			RewardedAd.load(MainActivity.mSingleton, mAdUnitId, request, new RewardedAdLoadCallback() {
				@Override
				public void onAdLoaded(RewardedAd ad) {
					mIsLoading = false;
					ad.setFullScreenContentCallback(mContentCallback);
					ad.setOnPaidEventListener(adValue -> OnPaid(adValue, ad.getResponseInfo()));
					mRewardedAd = ad;
				}

				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					OnLoadFailed(error);
				}
			});
		} else {
			InterstitialAd.load(MainActivity.mSingleton, mAdUnitId, request, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd ad) {
					mIsLoading = false;
					ad.setFullScreenContentCallback(mContentCallback);
					ad.setOnPaidEventListener(adValue -> OnPaid(adValue, ad.getResponseInfo()));
					mInterstitialAd = ad;
				}

				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					OnLoadFailed(error);
				}
			});
		}
	}

	/**
	 * The ad stays held until it is dismissed or fails to show, then a new one is loaded.
	 */
	public void Show()
	{
		BLLogger.i(TAG, "Show " + mAdUnitId);
		if (mRewardedAd != null)
			mRewardedAd.show(MainActivity.mSingleton, rewardItem -> NativeEngine.onAdsVideoPlayed());
		else if (mInterstitialAd != null)
			mInterstitialAd.show(MainActivity.mSingleton);
	}

	private void Reload()
	{
		mRewardedAd = null;
		mInterstitialAd = null;
		Load();
	}

	private void OnLoadFailed(LoadAdError error)
	{
		BLLogger.i(TAG, "onAdFailedToLoad " + mAdUnitId + " error=" + error.getMessage());
		mIsLoading = false;
	}

	// AdMob reports micros; the owner passes the amount on as revenue, as the MAX path does in
	// currency units.
	private void OnPaid(AdValue adValue, ResponseInfo responseInfo)
	{
		mOwner.OnPaid(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode(), mAdUnitId, responseInfo.getMediationAdapterClassName());
	}
}
