/*
 * A zero-argument callback that reads the flag from canClose each time it runs, not when it is
 * built. The variant only picks between two branches that act alike, and both return y_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Q7.A0_2
import Q7.g0_2
import kotlin.jvm.internal.Lambda
import p7.y_2

/** Calls [onClose] only while closing is allowed. */
class CanCloseStateLambda(
    val canClose: g0_2,
    val onClose: T4.d_2,
    val variant: Int
) : Lambda<Any?>(0), D7.a_2<Any?> {
    override fun invoke(): Any {
        val result = y_2.a
        return when (variant) {
            0 -> {
                val padding = CloseButtonPadding
                // canClose must be an A0_2 whose value is a Boolean; otherwise the cast throws and
                // onClose is not called.
                if ((canClose as A0_2).value as Boolean) {
                    onClose.invoke()
                }
                result
            }
            else -> {
                if ((canClose as A0_2).value as Boolean) {
                    onClose.invoke()
                }
                result
            }
        }
    }
}
