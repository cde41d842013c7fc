/*
 * Stores the arguments of a WebViewActivity call and, on each two-argument invoke, makes that call
 * with the first argument cast to w_2, then returns y_2.a. The second argument is only cast to
 * Number.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.w_2
import android.app.Activity
import android.webkit.WebView
import com.moloco.sdk.internal.publisher.ButtonRenderedCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import kotlin.jvm.internal.Lambda
import p7.y_2

class ActivityWebViewContentLambda(
    val activity: Activity,
    val webView: WebView,
    val id: Int,
    val onButtonRendered: ButtonRenderedCallback,
    val onClose: T4.d_2,
    val factory: WebViewComposeFactory,
    val adRenderer: AdRenderer,
    val changed: Int
) : Lambda<Any?>(2), D7.f_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as w_2
        (p2 as Number).toInt()

        // The stored changed value gets its lowest bit set before the call, so 8 becomes 9 and 9
        // stays 9.
        WebViewActivity(activity, webView, id, onButtonRendered, onClose, factory, adRenderer, composer, changed or 1)
        return y_2.a
    }
}
