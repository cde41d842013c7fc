// Stand-in for AppLovin MAX's MaxInterstitialAd, with no network. Callbacks are posted to the main
// looper: a load reports loaded (or failed while tests set failLoads); a show of a ready ad
// reports displayed, the paid revenue (tests set revenue, in USD), then hidden; a show of an ad
// that is not ready reports a display failure.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    /** Set by tests; shared with MaxRewardedAd. */
    public static boolean failLoads = false;
    public static double revenue = 0.01;

    final String mAdUnitId;
    final MaxAdFormat mFormat;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    MaxAdListener mListener;
    MaxAdRevenueListener mRevenueListener;
    boolean mReady = false;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    MaxInterstitialAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public boolean isReady() {
        return mReady;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (failLoads) {
                mListener.onAdLoadFailed(mAdUnitId, new MaxError("No fill"));
                return;
            }
            mReady = true;
            mListener.onAdLoaded(new MaxAd(mAdUnitId, mFormat, revenue));
        });
    }

    public void showAd() {
        final MaxAd ad = new MaxAd(mAdUnitId, mFormat, revenue);
        if (!mReady) {
            mHandler.post(() -> mListener.onAdDisplayFailed(ad, new MaxError("Ad not ready")));
            return;
        }
        mReady = false;
        mHandler.post(() -> {
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            mListener.onAdHidden(ad);
        });
    }

    /** Between displayed and hidden: MaxRewardedAd rewards the user here. */
    void onShown(MaxAd ad) {
    }
}
