/*
 * Sends one fixed failure event for a banner ad to a BannerLoader. The variant is fixed at
 * construction, so each instance always sends the same event.
 */
package ad.mediation

import ad.callbacks.BannerLoader
import ad.errors.CacheStatus
import ad.errors.ErrorCode
import ad.units.Ad
import ad.units.BannerAd
import app.dispatch.MultiPurposeHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2

// Reports a load or cache outcome to the banner callback, chosen by eventVariant
class CacheEventTask(
    val eventSink: BannerLoader,
    val adSource: BannerAd,
    val eventVariant: Int
) : () -> Unit {
    override fun invoke() {
        // Variants 0 and 1 report a load failure through load. Variants 2 and 3 report a cache
        // failure through dispatch. Any other value, negatives included, reports NO_CACHED_AD.
        when (eventVariant) {
            0 -> eventSink.load(n_2(adSource as Ad), n_2(ErrorCode.SESSION_NOT_STARTED, 26))
            1 -> eventSink.load(n_2(adSource as Ad), n_2(ErrorCode.BANNER_DISABLED, 26))
            2 -> eventSink.dispatch(j0_2(null, adSource), MultiPurposeHolder(CacheStatus.SESSION_NOT_STARTED))
            3 -> eventSink.dispatch(j0_2(null, adSource), MultiPurposeHolder(CacheStatus.BANNER_DISABLED))
            else -> eventSink.dispatch(j0_2(null, adSource), MultiPurposeHolder(CacheStatus.NO_CACHED_AD))
        }
    }
}
