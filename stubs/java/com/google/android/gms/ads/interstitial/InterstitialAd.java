// Stand-in for Google Mobile Ads' InterstitialAd, with no network; RewardedAd extends it. Callbacks
// are posted to the main looper: a load reports loaded (or failed while tests set failLoads); the
// first show reports showed, a paid event of valueMicros USD micros (set by tests), then
// dismissed; a second show of the same ad reports a failure to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.function.Consumer;

public class InterstitialAd {
    /** Set by tests; shared with RewardedAd. */
    public static boolean failLoads = false;
    public static long valueMicros = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback mCallback;
    private OnPaidEventListener mPaidListener;
    private boolean mShown = false;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(() -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    /** Posts the load's outcome: onLoaded, or onFailed with no fill while tests set failLoads. */
    protected static void load(Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads)
                onFailed.accept(new LoadAdError("No fill."));
            else
                onLoaded.run();
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("AdMobAdapter");
    }

    public void show(Activity activity) {
        final boolean shownBefore = mShown;
        mShown = true;
        mHandler.post(() -> {
            if (shownBefore) {
                if (mCallback != null)
                    mCallback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            if (mCallback != null)
                mCallback.onAdShowedFullScreenContent();
            if (mPaidListener != null)
                mPaidListener.onPaidEvent(new AdValue(valueMicros, "USD"));
            onShown();
            if (mCallback != null)
                mCallback.onAdDismissedFullScreenContent();
        });
    }

    /** Between the paid event and the dismissal: RewardedAd rewards the user here. */
    protected void onShown() {
    }
}
