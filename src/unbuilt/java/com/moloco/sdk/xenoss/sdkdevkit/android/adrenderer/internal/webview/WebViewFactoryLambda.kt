/*
 * Turns a Context into the MRAID web-view host. It builds a CanCloseStateLambda close callback,
 * wraps CloseButtonPadding in D0.d_2 and calls the factory with MraidCallback.onButtonRendered and
 * the MRAID flag true. WebViewAdContentLambda uses it for the web-view state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Q7.g0_2
import android.content.Context
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import kotlin.jvm.internal.Lambda

class WebViewFactoryLambda(
    val factory: WebViewComposeFactory,
    val webView: MraidWebView,
    val id: Int,
    val canClose: g0_2,
    val adRenderer: AdRenderer,
    val onClose: T4.d_2
) : Lambda<Any?>(1), D7.d_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val context = p1 as Context
        val closeHandler = CanCloseStateLambda(canClose, onClose, 0)
        val padding = D0.d_2(CloseButtonPadding)
        // The cast throws if the factory result is not a View; WebViewComposeFactory returns a
        // ComposeView, which is one.
        return factory.invoke(context, webView, id, canClose, MraidCallback.onButtonRendered, closeHandler, adRenderer, padding, true) as View
    }
}
