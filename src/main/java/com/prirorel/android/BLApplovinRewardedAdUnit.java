/*
 * Wraps one AppLovin MAX rewarded ad unit and forwards its open, close, reward and failure events
 * to NativeEngine. Unlike the interstitial unit, it starts loading in its constructor and reloads
 * after each hide or display failure, so no on-demand call is needed. mIsLoading and mIsDisplaying
 * track the request and show state that describeState reports. onAdLoadFailed retries with a delay
 * that doubles up to 64 seconds. onNewIntent lets the owner report a video interrupted while this
 * unit is showing.
 */
package com.prirorel.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BLApplovinRewardedAdUnit implements MaxRewardedAdListener, BIAdUnitStateDescribable {

    private static final String TAG = "BLApplovinMaxAds";

    String mUnitId;

    /**
     * Only chooses the log suffix; high-eCPM and regular units behave the same.
     */
    boolean mIsHighEcmp;

    private final MaxRewardedAd mRewardedAd;
    /**
     * Pending-load flag: set by loadRewardedAd, cleared by onAdLoaded or onAdLoadFailed.
     */
    private final AtomicBoolean mIsLoading = new AtomicBoolean(false);
    /**
     * True between a successful showAd call and onAdHidden or onAdDisplayFailed; onNewIntent reads
     * it.
     */
    private final AtomicBoolean mIsDisplaying = new AtomicBoolean(false);
    private int mRetryAttempt = 0;


    public BLApplovinRewardedAdUnit(String unitId, boolean IsHighEcmp, MaxAdRevenueListener adRevenueListener)
    {
        // Initializing members
        mUnitId = unitId;
        mIsHighEcmp = IsHighEcmp;

        // The ad object comes from the SDK's getInstance factory for this unit ID, and the
        // listener set next routes every callback to this object.
        mRewardedAd = MaxRewardedAd.getInstance(mUnitId, MainActivity.mSingleton);
        mRewardedAd.setListener(this);
        mRewardedAd.setRevenueListener(adRevenueListener);

        // Ads Loading
        loadRewardedAd();
    }

    public boolean IsAvailable(){
        if (mRewardedAd == null) {
            final String message = "IsRewardedAdsAvailable returns false as ads isn't initialized";
            Log.i(TAG, message);

            return false;
        }
        return mRewardedAd.isReady();
    }

    public void ShowVideo(){
        final String message = "ShowRewardVideo" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG, message);

        if (mRewardedAd == null)
            return;

        // Nothing happens when the ad isn't ready, so mIsDisplaying stays false.
        if (mRewardedAd.isReady()){
            mRewardedAd.showAd();
            mIsDisplaying.set(true);
        }
    }


    @Override
    public String describeState() {
        // Order matters: loading outranks displaying. A unit that is neither loading, showing nor
        // ready, such as one waiting to retry after a failed load, reports "error".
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


    public void loadRewardedAd()
    {
        // Skips the request if one is pending, if the ad object is missing, or if an ad is already
        // ready.
        if (mIsLoading.get()) return;
        if (mRewardedAd == null) return;
        if (mRewardedAd.isReady()) return;

        final String message = "loadRewardedAd" + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG, message);

        mIsLoading.set(true);
        mRewardedAd.loadAd();
    }

    public void onNewIntent(){
        // Reports an interruption with code 1 only while an ad is showing and the native side
        // accepts calls; display failures use code 0 instead.
        if( mIsDisplaying.get() && GameApp.self.mReadyForNativeCalls){
            NativeEngine.onAdsVideoFailed(1);
        }
    }


    // MAX Ad Listener
    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        final String message = "onAdClicked: " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        final String message = "onAdDisplayFailed(r) network=" + ad.getNetworkName() + " error=" + error.getMessage();
        Log.i(TAG,message);

        // Clears the display flag, then requests a replacement so the unit becomes available
        // again.
        NativeEngine.onAdsVideoFailed(0);
        mIsDisplaying.set(false);
        loadRewardedAd();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        final String message = "onAdDisplayed(r): " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        NativeEngine.onAdsVideoOpened();
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        final String message = "onAdHidden(r): " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        // The close is reported before reloading; the reward itself comes separately through
        // onUserRewarded.
        NativeEngine.onAdsVideoClose();
        mIsDisplaying.set(false);
        loadRewardedAd();
    }


    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        final String message = "onAdLoadFailed(r): adUnit=" + mUnitId + " error=" + error.getMessage() + " ";
        Log.i(TAG,message);

        // Must be cleared before the retry is posted, or the retry would hit the pending-load
        // guard and stop.
        mIsLoading.set(false);

        // Retry with exponentially higher delays up to a maximum delay of 64 seconds.
        mRetryAttempt++;
        // Example: the third failure waits 2^3 = 8 s; from the sixth on, min caps the exponent at
        // 6, giving 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, mRetryAttempt )));

        // Posted to the main looper, so the retry runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardedAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        final String message = "onAdLoaded(r): " + maxAd.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        // Rewarded ad is ready to be shown
        mRetryAttempt = 0;
        // With mRetryAttempt reset above, the next failure waits 2 s again. Clearing the flag lets
        // describeState report "loaded".
        mIsLoading.set(false);
    }

    @Override
    public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
        final String message = "onUserRewarded: " + ad.getNetworkName() + (mIsHighEcmp ? " (high eCMP)" : " (regular)");
        Log.i(TAG,message);

        // Reward notice to the native side; it is separate from the close event sent in
        // onAdHidden.
        NativeEngine.onAdsVideoPlayed();
    }

}
