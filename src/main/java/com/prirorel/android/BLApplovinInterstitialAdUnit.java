/*
 * Wraps one AppLovin MAX interstitial ad unit, tracks whether it is loading or displaying, and
 * forwards display events to NativeEngine. Loading starts only when Load() is called, because
 * mFirstLoadOnDemand starts true. After the first successful load, reloads come from onAdHidden
 * and onAdDisplayFailed instead. A failed load is retried from onAdLoadFailed with a growing delay
 * posted to the main looper, and onAdLoaded resets that delay. describeState turns the two flags
 * and the SDK's ready state into a status string, and the caller's revenue listener receives
 * revenue callbacks.
 */
package com.prirorel.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BLApplovinInterstitialAdUnit implements MaxAdListener, BIAdUnitStateDescribable {
    private static final String TAG = "BLApplovinMaxAds";

    /**
     * Ad unit identifier passed to the SDK and echoed in load-failure logs.
     */
    String mUnitId;

    /**
     * Only selects the " (high eCMP)" or " (regular)" suffix in log messages; it does not change
     * loading or showing.
     */
    boolean mIsHighEcmp;

    private final MaxInterstitialAd mInterstitialAd;
    /**
     * True from loadInterstitialAd until onAdLoaded or onAdLoadFailed, which blocks a second load
     * request in the meantime.
     */
    private final AtomicBoolean mIsLoading = new AtomicBoolean(false);
    /**
     * Set only after showAd is called on a ready ad, and cleared by onAdHidden or
     * onAdDisplayFailed.
     */
    private final AtomicBoolean mIsDisplaying = new AtomicBoolean(false);
    /**
     * Starts true, so the constructor never loads. Load() acts only while this stays true, and
     * onAdLoaded clears it after the first successful load.
     */
    private final AtomicBoolean mFirstLoadOnDemand = new AtomicBoolean(true);
    /**
     * Counts consecutive load failures to size the retry delay; onAdLoaded resets it to zero.
     */
    private int mRetryAttempt = 0;

    public BLApplovinInterstitialAdUnit(String unitId, boolean IsHighEcmp, MaxAdRevenueListener adRevenueListener)
    {
        // Initializing members
        mUnitId = unitId;
        mIsHighEcmp = IsHighEcmp;

        // Init Max Interstitial Ad
        mInterstitialAd = new MaxInterstitialAd(mUnitId, MainActivity.mSingleton);
        // The unit itself receives all load and display callbacks, so the listener methods below
        // drive its state.
        mInterstitialAd.setListener(this);
        mInterstitialAd.setRevenueListener(adRevenueListener);

        // Set before any load request; after a failure, the next load is scheduled by
        // onAdLoadFailed.
        mInterstitialAd.setExtraParameter("disable_auto_retries", "true");


        // Ads Loading
        if( !mFirstLoadOnDemand.get())
            loadInterstitialAd();
    }

    public boolean IsAvailable() {
        if (mInterstitialAd == null){
            String message = "IsInterstitialAdsAvailable returns false as ads isn't initialized" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
            Log.i(TAG, message);

            return false;
        }
        return mInterstitialAd.isReady();
    }

    // Call on demand at the first time
    public void Load(){
        // Once a load has succeeded this flag is false and Load() does nothing; later loads happen
        // when an ad is hidden or fails to display.
        if( mFirstLoadOnDemand.get() ) {
            final String message = "LoadInterstitialVideo" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
            Log.i(TAG, message);

            loadInterstitialAd();
        }
    }

    public void ShowVideo(){
        final String message = "ShowInterstitialVideo" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG, message);

        if (mInterstitialAd == null) return;

        // If the ad is not ready, nothing is shown and mIsDisplaying stays false, so callers check
        // IsAvailable first.
        if (mInterstitialAd.isReady()){
            mInterstitialAd.showAd();
            mIsDisplaying.set(true);
        }
    }


    @Override
    public String describeState() {
        // Checks run in order, so a loading unit reports "loading" even while displaying. A unit
        // never asked to load, or whose last load failed, reports "error".
        if (mIsLoading.get()) {
            return "loading";
        }

        if (mIsDisplaying.get()) {
            return "displaying";
        }

        if (IsAvailable()) {
            return "loaded";
        }

        return "error";
    }


    public void loadInterstitialAd()
    {
        // Three guards: no second request while one is pending, none without an ad object, and
        // none while an ad is already ready to show.
        if (mIsLoading.get()) return;
        if (mInterstitialAd == null) return;
        if (mInterstitialAd.isReady()) return;

        final String message = "loadInterstitialAd" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG, message);

        // Set before loadAd so repeated calls are rejected by the first guard until a load
        // callback clears it.
        mIsLoading.set(true);
        mInterstitialAd.loadAd();
    }

    // MAX Ad Listener
    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        final String message = "onAdClicked: " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        final String message = "onAdDisplayFailed(i) network=" + ad.getNetworkName() + " error=" + error.getMessage();
        Log.i(TAG,message);

        // Reports failure code 0 to the native side, then clears the display flag and requests a
        // replacement ad.
        NativeEngine.onAdsVideoFailed(0);
        mIsDisplaying.set(false);
        loadInterstitialAd();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        final String message = "onAdDisplayed(i): " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        NativeEngine.onInterstitialVideoOpened();
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        final String message = "onAdHidden(i): " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        NativeEngine.onInterstitialVideoClosed();
        // Requests the next ad as soon as this one closes; mIsDisplaying is cleared only after
        // that request.
        loadInterstitialAd();
        mIsDisplaying.set(false);
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        final String message = "onAdLoadFailed(i): adUnit=" + mUnitId + " error=" + error.getMessage() + " ";
        Log.i(TAG,message);

        // Cleared before the retry is scheduled; otherwise the delayed loadInterstitialAd would
        // return at its first guard.
        mIsLoading.set(false);

        // Retry with exponentially higher delays up to a maximum delay of 64 seconds.
        mRetryAttempt++;
        // The delay doubles per failure and is capped at 2^6 seconds: attempt 1 waits 2 s, attempt
        // 3 waits 8 s, and attempt 6 and later wait 64 s (64,000 ms).
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, mRetryAttempt )));

        // The retry runs on the main thread, whatever thread delivered the failure.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        final String message = "onAdLoaded(i): " + maxAd.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        mRetryAttempt = 0;
        mIsLoading.set(false);
        // Ends on-demand mode: from now on, Load() no longer triggers loads.
        mFirstLoadOnDemand.set(false);
    }
}
