// Stand-in for Google Mobile Ads' RewardedAd: the interstitial stand-in's load and show (and its
// test switches), with the user rewarded between the paid event and the dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class RewardedAd extends InterstitialAd {
    private OnUserEarnedRewardListener mRewardListener;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(() -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        mRewardListener = listener;
        show(activity);
    }

    @Override
    protected void onShown() {
        mRewardListener.onUserEarnedReward(new RewardItem());
    }
}
