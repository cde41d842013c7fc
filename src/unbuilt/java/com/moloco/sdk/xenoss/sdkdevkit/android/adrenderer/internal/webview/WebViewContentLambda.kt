/*
 * Keeps every argument of a WebViewContent call except the composer, which arrives as the first
 * invoke argument. The returned value is always y_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.b0_2
import H.w_2
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Renderer
import kotlin.jvm.internal.Lambda
import p7.y_2

/** Re-runs the web view content with the stored arguments on recomposition. */
class WebViewContentLambda(
    val webView: WebView,
    val id: Int,
    val canCloseState: b0_2,
    val onButtonRendered: D7.d_2<Any?, Any?>,
    val onClose: D7.a_2<Any?>,
    val modifier: S.k_2?,
    val color: Long,
    val content: D7.b_2?,
    val renderer: Renderer?,
    val padding: Float,
    val isMraid: Boolean,
    val changed: Int
) : Lambda<Any?>(2), D7.f_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as w_2
        (p2 as Number).toInt()
        // Only the stored changed is sent, with its lowest bit set, so 392 becomes 393; the p2
        // value read above is not passed on.
        WebViewContent(webView, id, canCloseState, onButtonRendered, onClose, modifier, color, content, renderer, padding, isMraid, composer, changed or 1)
        return y_2.a
    }
}
