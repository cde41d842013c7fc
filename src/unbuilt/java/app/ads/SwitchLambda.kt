/*
 * Picks one behavior by the id fixed at construction: each branch casts the captured value to the
 * type that id expects and applies it to the argument, so a mismatched pair fails with
 * ClassCastException. Many branches are completion handlers taking a nullable Throwable that
 * cancel, complete or fail a job, close a resource or clear a callback. Others compute a value,
 * such as a map lookup with fallback, a root-cause check or a self-safe toString.
 */
package app.ads

import ad.mediation.AppSetState
import ad.mediation.MediationSession
import com.google.android.gms.appset.AppSetIdInfo
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Ids not listed below fall to the else branch, which acts like id 28.
 */
class SwitchLambda(val captured: Any?, val id: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (id) {
        17 -> {
            arg as j2.b_2
            (captured as r1.s_2).A(arg)
            Unit
        }
        8 -> {
            arg as Throwable?
            (captured as gi.c_2).close()
            Unit
        }
        24 -> {
            (captured as ek.h_2).d(Unit)
            Unit
        }
        // A non-null failure is wrapped and sent to h first, and the close then runs on both
        // normal and failed completion.
        25 -> {
            arg as Throwable?
            (captured as t3.a0_2).apply {
                if (arg != null) h.v(t3.k0_2(arg))
                // Closing only an already initialized lazy value means this handler never creates
                // the value just to close it.
                if (j.isInitialized()) (j.value as t3.h0_2).close()
            }
            Unit
        }
        15 -> {
            arg as Throwable?
            (captured as Job).cancel(null)
        }
        20 -> {
            arg as Throwable?
            (captured as MediationSession).callback = null
            Unit
        }
        2 -> {
            arg as IOException
            (captured as a6.f_2).k = true
            Unit
        }
        // Normal completion requires the result to be done already, or require throws
        // IllegalArgumentException; cancellation cancels it; any other failure goes to i,
        // unwrapped to its cause when it has one.
        3 -> {
            arg as Throwable?
            (captured as androidx.work.k).a.let { result ->
                when {
                    arg == null -> require(result.isDone)
                    arg is CancellationException -> result.cancel(true)
                    else -> result.i(arg.cause ?: arg)
                }
            }
            Unit
        }
        // Engine failure cancels the request job with the failure as its cause, normal completion
        // completes it, and both are logged first.
        13 -> {
            arg as Throwable?
            (captured as CompletableJob).let {
                when {
                    arg != null -> {
                        ii.e0_2.a.b("Cancelling request because engine Job failed with error: $arg")
                        it.cancel(CancellationException("Engine failed", arg))
                    }
                    else -> {
                        ii.e0_2.a.b("Cancelling request because engine Job completed")
                        it.complete()
                    }
                }
            }
            Unit
        }
        // Copies the argument with its first field set to null and the other four kept, then
        // returns a from the result.
        6 -> {
            arg as c2.t_2
            (captured as c2.f_2).a(c2.t_2(null, arg.b, arg.c, arg.d, arg.e)).a
        }
        7 -> {
            arg as ci.f_2
            val attributes = arg.i.a(ii.w_2.a, ci.g_2.e) as qi.f_2
            val configurations = arg.k_2.b
            (captured as ii.v_2).let {
                // The map must hold an entry for this key, or !! throws NullPointerException
                // before anything is registered.
                val plugin = it.a(configurations[it.key]!! as (Any?) -> Any?)
                it.b(plugin, arg)
                attributes.e(it.key, plugin)
            }
            Unit
        }
        // Only a failure resumes the continuation; normal completion leaves it alone.
        16 -> {
            arg as Throwable?
            arg?.apply((captured as io.ktor.utils.io.jvm.javaio.c_2).b::resumeWithException)
            Unit
        }
        11 -> {
            arg as Throwable?
            var rootCause: Throwable? = arg
            // Stops at the deepest cause: an IOException caused by a SocketTimeoutException ends
            // at the timeout and gets the message; any other root, or a null argument, returns the
            // argument unchanged.
            while (rootCause?.cause != null) rootCause = rootCause.cause

            when (rootCause) {
                is SocketTimeoutException -> {
                    (captured as ki.e_2).let {
                        val timeout = (it.a() as ii.w0_2?)?.c ?: "unknown"
                        hi.b_2(
                            buildString {
                                append("Socket timeout has expired [url=")
                                append(it.a)
                                append(", socket_timeout=")
                                append(timeout)
                                append("] ms")
                            },
                            arg
                        )
                    }
                }
                else -> arg
            }
        }
        22 -> {
            arg as s1.j1_2
            (captured as s1.t_2).let {
                if (arg.b.contains(arg)) {
                    it.d.snapshotObserver.a(arg, it.y, r1.y_2(arg, it))
                }
            }
            Unit
        }
        21 -> {
            arg as Throwable?
            (captured as n1.u_2).let {
                // The handler runs at most once, because it is cleared right after and later calls
                // find null.
                it.c?.k(arg)
                it.c = null
            }
        }
        1 -> {
            arg as a1.i_2
            // Returns false when the search reaches the captured value, throws
            // IllegalStateException when b is null, and otherwise passes the node on and returns
            // true.
            when {
                arg == captured -> false
                arg.b == null -> error("Move focus landed at the root.")
                else -> {
                    com.facebook.appevents.o_2.I(arg)
                    true
                }
            }
        }
        19 -> {
            arg as AppSetIdInfo?
            (captured as AppSetState).let { state ->
                arg?.also {
                    state.appSetId.set(it.id)
                    state.appSetScope.set(it.scope)
                }
            }
            Unit
        }
        0 -> {
            arg as a1.n_2
            // Focus is allowed unless the input mode value is 1
            arg.a = ((((captured as j1.c_2).a as l0.w1_2).value as j1.a_2).a == 1).not()
            Unit
        }
        26 -> {
            arg as File
            (captured as hk.c_2).a.let { context -> t3.s0_2(context, arg) }
        }
        28 -> {
            if (arg === captured) "(this)" else arg.toString()
        }
        4 -> {
            arg as Throwable?
            (captured as yd.c_2).cancel(false)
            Unit
        }
        9 -> {
            arg as e1.d_2
            (captured as g1.d0_2).b.a(arg)
            Unit
        }
        18 -> {
            arg as MatchResult
            val match = arg.value
            (captured as LinkedHashMap<*, *>)[match] as String? ?: match
        }
        5 -> {
            arg as c1.b0_2
            (captured as c1.e0_2).let {
                arg.a = it.b
                arg.b = it.c
                arg.c = it.d
                arg.d = 0.0f
                arg.g = it.e
                arg.h = it.f
                arg.i = it.g
                arg.j = it.h
                arg.e = it.i
                arg.f = it.j
            }
        }
        10 -> {
            arg as l0.c0_2
            (captured as l0.r_2).let {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2(it, 3)
            }
        }
        14 -> {
            arg as Throwable?
            (captured as ki.d_2).let {
                val job = it.e as CompletableJob
                // Null completes the captured job; any throwable completes it exceptionally with
                // that same throwable.
                when (arg) {
                    null -> job.complete()
                    else -> job.completeExceptionally(arg)
                }
            }
            Unit
        }
        23 -> {
            arg as l0.c0_2
            (captured as s1.p0_2).let {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2(it, 5)
            }
        }
        27 -> {
            arg as v1.g_2
            v1.p_2.b(arg, (captured as v1.e_2).a)
            Unit
        }
        12 -> {
            arg as ii.f_2
            (captured as com.moloco.sdk.internal.http.a_2).invoke(arg)
            Unit
        }
        else -> {
            if (arg === captured) "(this)" else arg.toString()
        }
    }
}
