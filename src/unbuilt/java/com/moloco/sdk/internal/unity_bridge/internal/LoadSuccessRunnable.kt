package com.moloco.sdk.internal.unity_bridge.internal

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback

/**
 * Runnable that invokes the `onAdLoadSuccess` callback.
 *
 * @property loadCallback The callback provided by Unity.
 * @property adUnitId The ID of the ad unit that was loaded successfully.
 */
internal class LoadSuccessRunnable(
    private val loadCallback: MolocoUnityLoadCallback,
    private val adUnitId: String
) : Runnable {
    /**
     * Runs on the thread of the Handler it is posted to, not the reporting thread.
     */
    override fun run() {
        loadCallback.onAdLoadSuccess(adUnitId)
    }
}
