/*
 * Lets one web view be placed into a new view tree. Variant 0 builds a container around it from
 * the Context argument, and the other variant yields C_2(webView, 3) for the same instance.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.platform.C_2
import kotlin.jvm.internal.Lambda

/** Variant 0 wraps the web view in a full-size container; any other variant returns its dispose handle. */
class ContainerViewLambda(
    val webView: WebView,
    val variant: Int
) : Lambda<Any?>(1), D7.d_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (variant) {
            0 -> {
                val container: ViewGroup = FrameLayout(p1 as Context)
                webView.setBackgroundColor(Color.TRANSPARENT)
                webView.visibility = View.VISIBLE
                // addView throws IllegalStateException if the web view already has a parent, so it
                // must be detached before variant 0 runs on it again. The background and
                // visibility changes apply to the shared web view instance.
                container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                container
            }
            else -> C_2(webView, 3)
        }
    }
}
