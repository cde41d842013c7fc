/*
 * Chooses a branch from the AdContentState in the first argument. Static content goes to p8.d_2.f,
 * and a web-view state builds its view through WebViewFactoryLambda and the stored factory. The
 * other states call only composer.R and composer.p(false). The third argument is an Int of change
 * bits that are widened before the branch test.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.w_2
import Q7.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentStateEmpty
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentStateInitial
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentStateStatic
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentStateWebView
import kotlin.jvm.internal.Lambda
import p7.y_2
import z.H_2

/** Draws the content that matches the current ad state. */
class WebViewAdContentLambda(
    val factory: WebViewComposeFactory,
    val webView: MraidWebView,
    val id: Int,
    val canClose: g0_2,
    val adRenderer: AdRenderer,
    val onClose: T4.d_2
) : Lambda<Any?>(3), D7.g_2<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val state = p1 as AdContentState?
        val composer = p2 as w_2
        val changed = (p3 as Number).toInt()
        // This runs only when all bits in 0xe are zero; then 4 or 2 is ORed in, chosen by
        // composer.e(state). For example, changed 16 with e false gives 18, and changed 0 with e
        // true gives 4.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.e(state)) 4 else 2) else changed

        // 18 and 0x5b is 18, so dirty 18 takes the first branch when composer.w() is true. Dirty 4
        // masks to 0 and falls through to the state checks.
        if ((dirty and 0x5b) == 18 && composer.w()) {
            composer.L()
        } else if (state is AdContentStateInitial) {
            // Each branch opens with composer.R and its own constant and ends with
            // composer.p(false); a new state should keep that shape.
            composer.R(1878992711)
            composer.p(false)
        } else if (state is AdContentStateEmpty) {
            composer.R(1878992774)
            composer.p(false)
        } else if (state is AdContentStateStatic) {
            composer.R(1878992854)
            p8.d_2.f(state.content, null, null, H_2.a(S.i_2.b), composer, 3504)
            composer.p(false)
        } else if (state is AdContentStateWebView) {
            composer.R(1878993130)
            com.facebook.appevents.g_2.G(WebViewFactoryLambda(factory, webView, id, canClose, adRenderer, onClose), null, null, composer, 0, 6)
            composer.p(false)
        } else if (state == null) {
            composer.R(1878993738)
            composer.p(false)
        } else {
            composer.R(1878993754)
            composer.p(false)
        }

        return y_2.a
    }
}
