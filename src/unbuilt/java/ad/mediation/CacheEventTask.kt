/*
 * Sends one fixed failure event for a banner ad to a BannerCallback. The variant is fixed at
 * construction, so each instance always sends the same event.
 */
package ad.mediation

import app.dispatch.MultiPurposeHolder
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2

// Reports a load or cache outcome to the banner callback, chosen by eventVariant
class CacheEventTask(
    val eventSink: BannerCallback,
    val adSource: Banner,
    val eventVariant: Int
) : () -> Unit {
    override fun invoke() {
        // Variants 0 and 1 report a load failure through onAdLoaded. Variants 2 and 3 report a
        // show failure through onAdShown. Any other value, negatives included, reports
        // NO_CACHED_AD.
        when (eventVariant) {
            0 -> eventSink.onAdLoaded(n_2(adSource), n_2(CacheError.Code.SESSION_NOT_STARTED, 26))
            1 -> eventSink.onAdLoaded(n_2(adSource), n_2(CacheError.Code.BANNER_DISABLED, 26))
            2 -> eventSink.onAdShown(j0_2(null, adSource), MultiPurposeHolder(ShowError.Code.SESSION_NOT_STARTED))
            3 -> eventSink.onAdShown(j0_2(null, adSource), MultiPurposeHolder(ShowError.Code.BANNER_DISABLED))
            else -> eventSink.onAdShown(j0_2(null, adSource), MultiPurposeHolder(ShowError.Code.NO_CACHED_AD))
        }
    }
}
