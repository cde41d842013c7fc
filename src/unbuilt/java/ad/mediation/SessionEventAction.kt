/*
 * No-argument Unit function that, when run, reports a failed load or show for an interstitial
 * session to the given InterstitialCallback.
 */
package ad.mediation

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2
import app.dispatch.MultiPurposeHolder
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ShowError
import kotlin.jvm.internal.Lambda

class SessionEventAction(
    val eventSink: InterstitialCallback,
    val session: Interstitial,
    val mode: Int
) : Lambda<Unit>(0), () -> Unit {

    // mode selects which callback is notified and with which error
    override fun invoke() {
        when (mode) {
            // Mode 0 alone goes through onAdLoaded with the SESSION_NOT_STARTED load error.
            0 -> eventSink.onAdLoaded(
                n_2(
                    session
                ), n_2(
                    CacheError.Code.SESSION_NOT_STARTED, 26
                )
            )

            // Mode 1 passes SESSION_NOT_STARTED as a show error; any other value, negatives
            // included, gives NO_CACHED_AD.
            1 -> eventSink.onAdShown(
                j0_2(
                    null, session
                ), MultiPurposeHolder(ShowError.Code.SESSION_NOT_STARTED)
            )

            else -> eventSink.onAdShown(
                j0_2(
                    null, session
                ), MultiPurposeHolder(ShowError.Code.NO_CACHED_AD)
            )
        }
    }
}
