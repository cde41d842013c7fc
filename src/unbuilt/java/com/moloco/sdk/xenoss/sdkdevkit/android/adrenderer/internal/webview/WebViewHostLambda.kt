/*
 * The non-MRAID twin of WebViewFactoryLambda. From a Context it calls the factory with the
 * caller's ButtonRenderedCallback, a CloseHandlerLambda around canClose and onClose,
 * CloseButtonPadding wrapped in D0.d_2 and the MRAID flag false, then returns the result as a
 * View.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Q7.g0_2
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.internal.publisher.ButtonRenderedCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import kotlin.jvm.internal.Lambda

class WebViewHostLambda(
    val factory: WebViewComposeFactory,
    val webView: WebView,
    val id: Int,
    val canClose: g0_2,
    val onButtonRendered: ButtonRenderedCallback,
    val adRenderer: AdRenderer,
    val onClose: T4.d_2
) : Lambda<Any?>(1), D7.d_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val context = p1 as Context
        val closeHandler = CloseHandlerLambda(canClose, onClose, 0)
        val padding = D0.d_2(CloseButtonPadding)
        return factory.invoke(context, webView, id, canClose, onButtonRendered, closeHandler, adRenderer, padding, false) as View
    }
}
