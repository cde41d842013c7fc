/*
 * Wraps the IronSource ads SDK for the game: it registers rewarded-video and interstitial
 * listeners, starts the SDK, and relays ad events to NativeEngine. Every public action first
 * checks IronsourceEnabled, which only reads MainActivity.mWebViewAvaileble, so when that flag is
 * false each call does nothing or returns false. IronsourceInit must run first, because it
 * registers the listeners and publishes the instance in mSelf. Rewarded-video availability arrives
 * through a listener callback and is cached in mIronsourceVideoAvailable for IronsourceAdsAvaiable
 * to read. UpdateIronSourceData pushes user data into one reused segment, and the Activity
 * lifecycle methods forward to the SDK.
 */
package com.prirorel.android;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class BLIronSource {	
	
    /**
     * Stays null until IronsourceInit succeeds.
     */
    public static BLIronSource mSelf = null;
    /**
     * Written only by onRewardedVideoAvailabilityChanged and read by IronsourceAdsAvaiable.
     * AtomicBoolean makes a write from one thread visible to reads on another; the value stays
     * false until the first callback arrives.
     */
    private AtomicBoolean mIronsourceVideoAvailable = new AtomicBoolean(false);
    /**
     * One segment object is kept for the whole lifetime, so each UpdateIronSourceData call
     * overwrites the fields it sets on the same instance before handing it to the SDK.
     */
    private IronSourceSegment mISSegment = new IronSourceSegment();

    private final String TAG = BLIronSource.class.getSimpleName();

    /**
     * Reads the flag on every call rather than caching it, so a change to
     * MainActivity.mWebViewAvaileble takes effect immediately for all the methods below.
     */
    public static boolean IronsourceEnabled() {
		if (MainActivity.mWebViewAvaileble) {
			return true;
		} else {
			return false;
		}
        
    }

    /**
     * Returns true only when ads are enabled and the most recent availability callback reported
     * true, so it is false before any callback has arrived.
     */
    public boolean IronsourceAdsAvaiable() {
        if (IronsourceEnabled() && mIronsourceVideoAvailable.get() == true) {
            return true;
        }
        return false;
    }

    public void IronsourceLoadInterstitial() {
        if (IronsourceEnabled()) {
            IronSource.loadInterstitial();
        }
    }

    /**
     * Unlike rewarded video, interstitial readiness is asked from the SDK directly each time
     * instead of being cached.
     */
    public boolean IronsourceInterstitialAvaiable() {
        if (IronsourceEnabled() && IronSource.isInterstitialReady()) {
            return true;
        }
        return false;
    }

    public void IronsourceShowRewardVideo() {
        BLLogger.i(TAG, "IronsourceShowRewardVideo");
        if (IronsourceEnabled()) {
            IronSource.showRewardedVideo(null);
        }
    }

    public void IronsourceShowInterstitial() {
        BLLogger.i(TAG, "IronsourceShowInterstitial");
        if (IronsourceEnabled()) {
            IronSource.showInterstitial(null);
        }
    }

    /**
     * Returns false and leaves mSelf null when ads are disabled. Otherwise it registers both
     * listeners, then starts the SDK for both ad units, and returns true.
     */
    public boolean IronsourceInit() {
        BLLogger.i(TAG, "IronsourceInit");

        if (IronsourceEnabled()) {
            // Each callback that reaches the game checks GameApp.self.mReadyForNativeCalls first,
            // so events arriving before the native side is ready are logged and then dropped, not
            // queued.
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {

                @Override
                public void onRewardedVideoAdOpened() {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdOpened");
                    if (GameApp.self.mReadyForNativeCalls) {
                        NativeEngine.onAdsVideoOpened();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdClosed");
                    if (GameApp.self.mReadyForNativeCalls) {
                        NativeEngine.onAdsVideoClose();
                    }
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAvailabilityChanged (" + Boolean.toString(available) + ")");
                    // The only place the cached availability changes; both true and false are
                    // stored as reported.
                    mIronsourceVideoAvailable.set(available);
                }

                @Override
                public void onRewardedVideoAdStarted() {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdStarted");
                    if (GameApp.self.mReadyForNativeCalls) {
                        // The ad starting is reported to the game as a load event.
                        NativeEngine.onAdsVideoLoad();
                    }
                }

                @Override
                public void onRewardedVideoAdEnded() {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdEnded");
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdRewarded");
                    if (GameApp.self.mReadyForNativeCalls) {
                        // The reward is signalled through onAdsVideoPlayed; the Placement argument
                        // is not passed on.
                        NativeEngine.onAdsVideoPlayed();
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdShowFailed");
                    if (GameApp.self.mReadyForNativeCalls) { 
                        NativeEngine.onAdsVideoFailed();
                    }
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    BLLogger.i(TAG, "ironsource: onRewardedVideoAdClicked");
                }
            });

            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when the interstitial ad was loaded succesfully.
                 */
                @Override
                public void onInterstitialAdReady() {
                    BLLogger.i(TAG, "onInterstitialAdReady");
                }

                /**
                 * Invoked when the interstitial ad failed to load.
                 * @param error - An object which represents the reason of the failure.
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    BLLogger.i(TAG, "onInterstitialAdLoadFailed");
                }

                /**
                 * Invoked when the Interstitial Ad Unit has opened
                 */
                @Override
                public void onInterstitialAdOpened() {
                    BLLogger.i(TAG, "onInterstitialAdOpened");
                    if (GameApp.self.mReadyForNativeCalls) {
                        // reuses the rewarded video callback
                        NativeEngine.onAdsVideoOpened();
                    }
                }

                /*
                 * Invoked when the ad is closed and the user is about to return to the application.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    BLLogger.i(TAG, "onInterstitialAdClosed");
                    if (GameApp.self.mReadyForNativeCalls) {
                        // reuses the rewarded video callback
                        NativeEngine.onAdsVideoClose();
                    }
                }

                /**
                 * Invoked when the interstitial ad was shown.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                    BLLogger.i(TAG, "onInterstitialAdShowSucceeded");
                }

                /**
                 * Invoked when showing the interstitial ad failed.
                 * @param error - An object which represents the reason of showInterstitial failure.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    BLLogger.i(TAG, "onInterstitialAdShowFailed");

                    if (GameApp.self.mReadyForNativeCalls) {
                        // Show failures from both ad types reach the game through the same
                        // onAdsVideoFailed call.
                        NativeEngine.onAdsVideoFailed();
                    }
                }

                /*
                 * Invoked when the end user clicked on the interstitial ad
                 */
                @Override
                public void onInterstitialAdClicked() {
                    BLLogger.i(TAG, "onInterstitialAdClicked");
                }
            });

            // The SDK key comes from NativeEngine's identifier lookup instead of being stored in
            // this class.
            String appKey = NativeEngine.GetIdentifier("ironsource", "app_key");
            IronSource.init(MainActivity.mSingleton, appKey,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO);
            // Adapter debug logging and the integration check only run in dev builds.
            if (NativeEngine.IsDevBuild()) {
                IronSource.setAdaptersDebug(true);
                IntegrationHelper.validateIntegration(MainActivity.mSingleton);
            }
            // Set only after the SDK has been started, so a non-null mSelf means init went
            // through.
            mSelf = this;
            return true;
        }

        return false;
    }

    /**
     * Unlike the other methods, this one does not check IronsourceEnabled before calling the SDK.
     * userCreationDate is handled as whole seconds.
     */
    public void UpdateIronSourceData(String usetId, boolean Paying, float iap_total, int userCreationDate, int level) {

        IronSource.setUserId(usetId);

        if (NativeEngine.IsDevBuild()) {
            BLLogger.i(TAG, "IS userId: " + usetId);
            BLLogger.i(TAG, "IS Paying: " + Boolean.toString(Paying));
            BLLogger.i(TAG, "IS iap_total: " + Float.toString(iap_total));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Multiplying by 1000L widens to long before the product forms, which keeps large
            // second counts from overflowing int; for example 1,000,000 seconds becomes
            // 1,000,000,000 milliseconds.
            BLLogger.i(TAG, "IS userCreationDate: " + sdf.format(new Date(userCreationDate * 1000L)).toString());
            BLLogger.i(TAG, "IS level: " + Integer.toString(level));
        }

        mISSegment.setIsPaying(Paying);
        mISSegment.setIAPTotal(iap_total);
        mISSegment.setUserCreationDate(userCreationDate);
        mISSegment.setLevel(level);

        // The segment is reapplied on each call, so the SDK gets the latest values.
        IronSource.setSegment(mISSegment);
    }

    /**
     * Forwards the Activity lifecycle to the SDK, and does so only while ads are enabled, like
     * OnPause below.
     */
    public void OnResume(Activity a) {
        if (IronsourceEnabled()) {
            IronSource.onResume(a);
        }
    }

    public void OnPause(Activity a) {
        if (IronsourceEnabled()) {
            IronSource.onPause(a);
        }
    }

}
