/*
 * Sends one fixed failure event for a rewarded ad to a RewardedCallback. Variant 0 reports a
 * session-not-started load failure, variant 1 reports the same as a show error, and every other
 * value reports that no cached ad exists.
 */
package ad.mediation

import app.dispatch.MultiPurposeHolder
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2

/**
 * A task that handles event propagation for ad caching.
 */
class AdLoadTask(
    val eventSink: RewardedCallback,
    val adSource: Rewarded,
    val eventVariant: Int
) : () -> Unit {

    override fun invoke() {
        // Any value other than 0 or 1, negatives included, takes the else branch.
        when (eventVariant) {
            0 -> eventSink.onAdLoaded(
                n_2(adSource),
                n_2(CacheError.Code.SESSION_NOT_STARTED, 26)
            )
            1 -> eventSink.onAdShown(
                j0_2(null, adSource),
                MultiPurposeHolder(ShowError.Code.SESSION_NOT_STARTED)
            )
            else -> eventSink.onAdShown(
                j0_2(null, adSource),
                MultiPurposeHolder(ShowError.Code.NO_CACHED_AD)
            )
        }
    }
}
