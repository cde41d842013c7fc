/*
 * A nine-argument callback that casts its arguments in a fixed order: Context, WebView, Int id,
 * canClose, button callback, close callback, optional Renderer, padding holder, MRAID flag. It
 * returns a ComposeView whose content is WebViewHostContent variant 1, holding those values plus
 * color and contentFactory. WebViewFactoryLambda passes the flag as true and WebViewHostLambda
 * passes it as false.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Q7.g0_2
import android.content.Context
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.internal.publisher.ComposeLambdas
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Renderer
import kotlin.jvm.internal.Lambda

/** Builds a ComposeView that hosts the given web view. */
class WebViewComposeFactory(
    val color: Long,
    val contentFactory: D7.f_2<Any?, Any?, Any?>
) : Lambda<Any?>(9), D7.m_2<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?): Any {
        val context = p1 as Context
        val webView = p2 as WebView
        val id = (p3 as Number).toInt()
        val canClose = p4 as g0_2
        val onButtonRendered = p5 as D7.d_2<Any?, Any?>
        val onClose = p6 as D7.a_2<Any?>
        val renderer = p7 as Renderer?
        val padding = (p8 as D0.d_2).b
        val isMraid = p9 as Boolean

        val composeView = ComposeView(context)
        // Every view built here gets this same id, so two of them in one hierarchy share it.
        composeView.id = 2131362568

        composeView.setContent(
            ComposeLambdas.composableLambdaInstance(852256256, true, WebViewHostContent(webView, id, onButtonRendered, onClose, color, contentFactory, renderer, padding, isMraid, canClose, 1))
        )

        return composeView
    }
}
