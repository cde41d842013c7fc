/*
 * Sends one fixed failure event for a rewarded ad to a RewardedLoader. Variant 0 reports a
 * session-not-started load failure, variant 1 reports the same as a cache status, and every other
 * value reports that no cached ad exists.
 */
package ad.mediation

import ad.callbacks.RewardedLoader
import ad.errors.CacheStatus
import ad.errors.ErrorCode
import ad.units.RewardedAd2
import app.dispatch.MultiPurposeHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2

/**
 * A task that handles event propagation for ad caching.
 */
class AdLoadTask(
    val eventSink: RewardedLoader,
    val adSource: RewardedAd2,
    val eventVariant: Int
) : () -> Unit {

    override fun invoke() {
        // Any value other than 0 or 1, negatives included, takes the else branch.
        when (eventVariant) {
            0 -> eventSink.load(
                n_2(adSource),
                n_2(ErrorCode.SESSION_NOT_STARTED, 26)
            )
            1 -> eventSink.dispatch(
                j0_2(null, adSource),
                MultiPurposeHolder(CacheStatus.SESSION_NOT_STARTED)
            )
            else -> eventSink.dispatch(
                j0_2(null, adSource),
                MultiPurposeHolder(CacheStatus.NO_CACHED_AD)
            )
        }
    }
}
