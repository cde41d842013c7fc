package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import B5.v_2
import H.b0_2
import H.x_2
import N7.D_2
import Q7.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.StateValueLambda

/** Collects the snapshots of [state] into a collector bound to [canClose]. */
suspend fun D_2.collectCanClose(
    state: b0_2,
    canClose: g0_2
) {
    val snapshots = x_2.I(StateValueLambda(state, 3))
    // One collector is built per call, so every emission goes to the same canClose target.
    snapshots.collect(v_2(canClose, 8))
}
