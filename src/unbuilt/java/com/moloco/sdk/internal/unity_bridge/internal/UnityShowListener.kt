/*
 * Adapts the ad's show events to the Unity show callback by posting each one through the handler
 * instead of calling Unity directly, so callbacks run on the handler's thread.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import tasks.FirebaseTokenTask

import android.os.Handler

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

internal class UnityShowListener(
    private val handler: Handler, // Posts the callbacks.
    private val showCallback: MolocoUnityShowCallback // Relays show events to Unity.
) : InterstitialAdShowListener {
    override fun onAdClicked(molocoAd: MolocoAd) {
        // Kind 2 is neither 0 nor 1, so ShowEventRunnable routes it to onAdClicked.
        handler.post(ShowEventRunnable(showCallback, molocoAd, 2))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        // Kind 0 maps to onAdHidden.
        handler.post(ShowEventRunnable(showCallback, molocoAd, 0))
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        handler.post(FirebaseTokenTask(23, showCallback, molocoAdError))
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(showCallback, molocoAd, 1))
    }
}
