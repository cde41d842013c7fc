/*
 * Variant 1, which WebViewComposeFactory sets, builds a variant-0 copy with the same fields and
 * passes it, wrapped by ComposeLambdas.rememberComposableLambda, into AdTheme.Content. Variant 0
 * keeps a state seeded from canClose, hands a collectCanClose block to x_2.d, asks contentFactory
 * for optional content and then calls WebViewContent. Variant 0 never builds another instance, so
 * nesting stops at one level.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.Y_2
import H.b0_2
import H.i_2
import H.w_2
import H.x_2
import Q7.A0_2
import Q7.g0_2
import android.webkit.WebView
import com.moloco.sdk.internal.publisher.ComposeLambdas
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Renderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdTheme
import kotlin.jvm.internal.Lambda
import p7.y_2

/** Variant 0 draws the web view content; any other variant wraps variant 0 in the theme. */
class WebViewHostContent(
    val webView: WebView,
    val id: Int,
    val onButtonRendered: D7.d_2<Any?, Any?>,
    val onClose: D7.a_2<Any?>,
    val color: Long,
    val contentFactory: D7.f_2<Any?, Any?, Any?>,
    val renderer: Renderer?,
    val padding: Float,
    val isMraid: Boolean,
    val canClose: g0_2,
    val variant: Int
) : Lambda<Any?>(2), D7.f_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (variant) {
            0 -> {
                val composer = p1 as w_2
                // Mask example: p2 of 6 becomes 2 and may take the first branch, while p2 of 1
                // becomes 1 and runs the body.
                val changed = (p2 as Number).toInt() and 0xb
                val unit = y_2.a
                if (changed == 2 && composer.w()) {
                    composer.L()
                } else {
                    // Remembers a state seeded with the current close flag.
                    composer.R(-492369756)
                    var remembered = composer.y()
                    // A new state is made only when composer.y() returns the i_2.a marker. So the
                    // value of canClose is read once, on the first run, and later runs reuse the
                    // stored object.
                    if (remembered === i_2.a) {
                        remembered = x_2.B((canClose as A0_2).value, Y_2.f)
                        composer.c0(remembered)
                    }
                    composer.p(false)
                    val canCloseState = remembered as b0_2

                    // The block links the remembered canCloseState with canClose through
                    // collectCanClose and is handed to x_2.d together with y_2.a.
                    x_2.d({ collectCanClose(canCloseState, canClose) }, composer, unit)
                    // contentFactory is called with the composer and 0 on every run of this
                    // branch; a null result is passed on unchanged.
                    val content = contentFactory.invoke(composer, 0) as D7.b_2?
                    WebViewContent(webView, id, canCloseState, onButtonRendered, onClose, null, color, content, renderer, padding, isMraid, composer, 392)
                }
                unit
            }
            else -> {
                val composer = p1 as w_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.w()) {
                    composer.L()
                } else {
                    AdTheme.Content(
                        false,
                        ComposeLambdas.rememberComposableLambda(composer, 1635041213, WebViewHostContent(webView, id, onButtonRendered, onClose, color, contentFactory, renderer, padding, isMraid, canClose, 0)),
                        composer,
                        48
                    )
                }
                y_2.a
            }
        }
    }
}
