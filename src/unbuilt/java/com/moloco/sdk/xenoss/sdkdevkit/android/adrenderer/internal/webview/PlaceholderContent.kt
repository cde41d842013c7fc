/*
 * A two-argument invoke that returns y_2.a whichever branch runs, while its declared arity comes
 * from the constructor.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.c0_2
import H.w_2
import H.x_2
import kotlin.jvm.internal.Lambda
import p7.y_2

class PlaceholderContent(arity: Int) : Lambda<Any?>(arity), D7.f_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as w_2
        // Draws nothing; only skips when the input is unchanged.
        if (((p2 as Number).toInt() and 0xb) == 2 && composer.w()) {
            composer.L()
        } else {
            val trace: c0_2 = x_2.a
        }
        return y_2.a
    }
}
