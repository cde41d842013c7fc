/*
 * Runs one deferred show-event callback to Unity, passing it only the ad's unit ID.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd

internal class ShowEventRunnable(
    private val showCallback: MolocoUnityShowCallback,
    private val molocoAd: MolocoAd,
    private val kind: Int // 0 for onAdHidden, 1 for onAdShowSuccess, any other value for onAdClicked.
) : Runnable {
    override fun run() {
        // Any kind besides 0 or 1, such as the 2 sent for clicks, reports a click.
        when (kind) {
            0 -> showCallback.onAdHidden(molocoAd.adUnitId)
            1 -> showCallback.onAdShowSuccess(molocoAd.adUnitId)
            else -> showCallback.onAdClicked(molocoAd.adUnitId)
        }
    }
}
