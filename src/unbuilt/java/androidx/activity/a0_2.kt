/*
 * Undoes one back-callback registration: removes a from b's list and current slot, detaches from
 * a, then runs and clears a.c.
 */
package androidx.activity

import function.Thunk

class a0_2(
    @JvmField val b: c0_2,
    @JvmField val a: s_2
) : c_2 {

    override fun cancel() {
        val dispatcher = b
        dispatcher.b.remove(a)
        if (dispatcher.c == a) {
            dispatcher.c = null
        }
        a.b.remove(this)
        val callbackRef = a.c
        if (callbackRef != null) {
            (callbackRef as Thunk).invoke()
        }
        a.c = null
    }
}
