/*
 * Chooses its behavior by id and uses two captured values. Most branches forward both captured
 * values and p1 to another function with a fixed final int. Id 5 builds a MediationFactory. Id 6
 * folds an element into a doubly linked provider chain and returns the provider for the next step.
 */
package app.ads

import ad.mediation.AdContext
import ad.mediation.Callback
import ad.mediation.EventType
import ad.mediation.MediationFactory
import ad.mediation.Source
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import kotlin.jvm.internal.Lambda

class DispatchLambda(val id: Int, val captured1: Any?, val captured2: Any?) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Takes the id last and passes it first to the primary constructor; the third argument is not
     * kept.
     */
    constructor(captured1: Any?, captured2: Any?, ignored: Int, id: Int) : this(id, captured1, captured2)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (id) {
        0 -> {
            p1 as l0.p_2
            (p2 as Number).toInt()
            c9.b_2.a(captured1 as x0.j_2, captured2 as (Any?) -> Any?, p1, 7)
            Unit
        }
        1 -> {
            p1 as l0.p_2
            (p2 as Number).toInt()
            com.facebook.appevents.h_2.b(captured1 as c0.g_2, captured2 as l0.t0_2, p1, 49)
            Unit
        }
        2 -> {
            p1 as l0.p_2
            val changed = (p2 as Number).toInt()
            val h = (captured2 as g1.n0_2).h
            // The mask keeps bits 0, 1 and 3 and requires only bit 1: changed 6 gives 2 and
            // qualifies, while 3 gives 3 and does not; when it qualifies and p1.y() is true,
            // p1.O() replaces the call.
            when {
                (changed and 0xb) == 2 && p1.y() -> p1.O()
                else -> (captured1 as t0.e_2).c(h.g, h.h, p1, 0)
            }
            Unit
        }
        3 -> {
            p1 as l0.p_2
            when {
                ((p2 as Number).toInt() and 0xb) == 2 && p1.y() -> p1.O()
                else -> c9.b_2.b(captured1 as g1.j0_2, captured2 as Map<*, *>,
                    p1, 64, 0)
            }
            Unit
        }
        4 -> {
            p1 as l0.p_2
            (p2 as Number).toInt()
            j0.f0_2.a(captured1 as x1.o_2, captured2 as t0.e_2,
                p1, 49)
            Unit
        }
        5 -> {
            p1 as Callback
            p2 as EventType
            MediationFactory(
                captured1 as Source,
                AdContext(captured2 as Context),
                p1,
                p2
            )
        }
        6 -> {
            var provider = p1 as r1.d0_2
            p2 as x0.i_2
            val owner = captured1 as r1.s_2
            // An existing consumer for the same element, compared by identity, is taken through j
            // and repointed at provider; otherwise a new one is built, and either way it is added
            // to provider.f.
            if (p2 is q1.a_2) {
                val consumers = captured2 as n0.e_2
                // Reuse an existing consumer entry for this modifier if there is one
                var index = -1
                for (i in 0 until consumers.c) {
                    if ((consumers.a[i] as r1.c0_2).b === p2) {
                        index = i
                        break
                    }
                }
                val consumer = if (index < 0) {
                    r1.c0_2(provider, p2)
                } else {
                    (consumers.j(index) as r1.c0_2).also { it.a = provider }
                }
                provider.f.b(consumer)
            }
            // A matching entry later in the chain is unlinked and reused, or a new one is made; it
            // then goes right after provider and becomes the returned provider.
            if (p2 is q1.b_2) {
                var current = provider.c
                while (current != null && current.b !== p2) current = current.c

                val result = if (current == null) {
                    r1.d0_2(owner, p2)
                } else {
                    // Unlink the found entry before moving it right after the current provider
                    current.d?.c = current.c
                    current.c?.d = current.d
                    current
                }
                // For provider P followed by N, the result is P, result, N, with back links set
                // both ways.
                result.c = provider.c
                provider.c?.d = result
                provider.c = result
                result.d = provider
                provider = result
            }
            provider
        }
        else -> {
            p1 as l0.p_2
            (p2 as Number).toInt()
            AndroidCompositionLocals_androidKt.a(captured1 as s1.p_2, captured2 as (Any?, Any?) -> Any?,
                p1, 9)
            Unit
        }
    }
}
