/*
 * Calls a0.k with the captured state and owner and an int chosen by id: 0 or 1 as given, and 2 for
 * any other id.
 */
package app.ads

import kotlin.jvm.internal.Lambda

class DisposableEffectFactory(val state: l0.t0_2, val owner: c0.g_2, val id : Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            arg as l0.c0_2
            a0.k(state, owner, 0)
        }
        1 -> {
            arg as l0.c0_2
            a0.k(state, owner, 1)
        }
        else -> {
            arg as l0.c0_2
            a0.k(state, owner, 2)
        }
    }

}
