package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler

import com.applovin.impl.V0_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Handles the loading of an `InterstitialAd`.
 *
 * @property handler The Android `Handler` for posting the callbacks.
 * @property adRegistry The registry for managing ad instances.
 * @property adUnitId The ID of the ad being loaded.
 * @property bidResponse The bid response required for loading the ad.
 * @property loadCallback The Unity callback to notify on load success or failure.
 */
internal class InterstitialLoadAction(
    private val handler: Handler,
    private val adRegistry: AdRegistry,
    private val adUnitId: String,
    private val bidResponse: String,
    private val loadCallback: MolocoUnityLoadCallback
) : (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {
    /**
     * A non-null error takes precedence; adObject is read only when error is null, and the cast
     * throws if it is null too.
     */
    override fun invoke(adObject: InterstitialAd?, error: MolocoAdError.AdCreateError?) {
        if (error != null) {
            handler.post(V0_2(loadCallback, adUnitId, error, 17))
        } else {
            val ad = adObject as InterstitialAd
            // Get existing interstitial ad if it exists.
            val existingAd = adRegistry.adStore.interstitialAds[adUnitId] as InterstitialAd?
            if (existingAd != null) {
                // A loaded ad already registered for this unit is kept and success is reported
                // immediately; the new ad is then never loaded.
                if (existingAd.isLoaded()) {
                    handler.post(LoadSuccessRunnable(loadCallback, adUnitId))
                    return
                } else {
                    // If ad is not loaded, destroy it.
                    existingAd.destroy()
                }
            }

            // Reached only when no loaded ad exists for this unit; callbacks are relayed through
            // the same handler.
            val adLoadListener = AdLoadListener(adRegistry, adUnitId, ad, handler, loadCallback)
            ad.load(bidResponse, adLoadListener)
        }
    }
}
