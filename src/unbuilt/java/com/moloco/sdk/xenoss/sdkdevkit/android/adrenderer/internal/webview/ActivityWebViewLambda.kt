/*
 * Stores the arguments of a MraidWebViewActivity call, including the ad holder, content and slot.
 * On each two-argument invoke it makes that call with the first argument cast to w_2 and returns
 * y_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.w_2
import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentHolder
import kotlin.jvm.internal.Lambda
import p7.y_2

class ActivityWebViewLambda(
    val activity: Activity,
    val ad: AdContentHolder,
    val webView: MraidWebView,
    val id: Int,
    val onClose: T4.d_2,
    val factory: WebViewComposeFactory,
    val adRenderer: AdRenderer,
    val content: D7.b_2,
    val slot: O.d_2,
    val changed: Int
) : Lambda<Any?>(2), D7.f_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as w_2
        (p2 as Number).toInt()

        // As in the other lambdas here, changed goes in with its lowest bit set, so 0 goes in as 1
        // and 5 stays 5.
        MraidWebViewActivity(activity, ad, webView, id, onClose, factory, adRenderer, content, slot, composer, changed or 1)
        return y_2.a
    }
}
