/*
 * Runs one of thirty suspendable bodies chosen by variant, each written as a resumable state
 * machine over the label field. A caller builds an instance through one of the constructors, which
 * fixes variant and the captured values. invoke then uses create to copy those values into a fresh
 * instance, optionally storing its first argument in receiver, and drives invokeSuspend on that
 * copy. Inside invokeSuspend, receiver and first also hold values that must survive a suspension,
 * while second never changes. Some variants build further instances of this class: variant 7
 * builds the visibility poller (8) and variant 16 builds the gesture tracker (15).
 */
package app.ads

import android.graphics.Rect
import android.view.View
import androidx.work.CoroutineWorker
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.a1_2
import com.moloco.sdk.internal.publisher.i1_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import fk.b1_2
import ii.z0_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import l0.c1_2
import l0.j1_2
import org.json.JSONObject
import pe.t1

/**
 * Suspend block shared by several callers: [variant] selects the body that runs,
 * [receiver], [first] and [second] hold the values it works on, and [label] is the
 * point at which the body resumes.
 */
class AdSuspendTask(
    @JvmField var receiver: Any?,
    @JvmField var first: Any?,
    @JvmField val second: Any?,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Starts at 0 on every fresh instance. Each body sets it just before a call that may return
     * COROUTINE_SUSPENDED, so the next invokeSuspend jumps to the matching case. A value a body
     * never sets leads to the IllegalStateException branch.
     */
    @JvmField
    var label = 0

    /**
     * Builds a variant 25 task with the handler in first and the interaction source in second, the
     * reverse of the parameter order; create for 25 swaps them back the same way.
     */
    constructor(interactionSource: c0.g_2?, handler: f9.a_2?, completion: Continuation<Any?>?) :
        this(null, handler, interactionSource, completion, 25)

    /**
     * Builds a variant 18 task with the upstream flow in first and the action in second. A
     * non-null action that is not a SuspendLambda fails the cast here with ClassCastException.
     */
    constructor(flow: fk.k<*>?, action: Function3<*, *, *, *>?, completion: Continuation<Any?>?) :
        this(null, flow, action as SuspendLambda?, completion, 18)

    /**
     * Leaves receiver and first null. This suits bodies that keep their input in second and use
     * the other two fields only as storage across suspensions, as variants 3 and 8 do.
     */
    constructor(second: Any?, completion: Continuation<Any?>?, variant: Int) :
        this(null, null, second, completion, variant)

    /**
     * Leaves receiver null, so either create fills it with the invoke argument or the body writes
     * it before reading.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, variant: Int) :
        this(null, first, second, completion, variant)

    /**
     * Always produces variant 29, which is the else branch of both create and invokeSuspend. The
     * block is stored as SuspendLambda, so that branch casts it back to Function2 before calling
     * it.
     */
    constructor(scope: n1.v_2?, block: Function2<*, *, *>?, completion: Continuation<Any?>?) :
        this(null, scope, block as SuspendLambda?, completion, 29)

    /**
     * Builds a fresh instance of the same variant for each run and copies the captured values.
     * Variants 2, 4, 6, 11, 15, 19, 23 and 24 copy receiver from this instance. Variants 0, 1, 3,
     * 9 and 10 leave it null. All other variants store value in receiver. Any variant outside
     * 0..28, including negatives and 29, falls to the last branch, which always builds a variant
     * 29 task.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (variant) {
            // These bodies write receiver before they read it, so it starts null and value is
            // dropped.
            0, 1, 9, 10 -> AdSuspendTask(first, second, continuation, variant)
            // These bodies read their main object from receiver at label 0, so it is copied from
            // this instance and value is ignored.
            2, 4, 6, 11, 15, 19, 23, 24 -> AdSuspendTask(receiver, first, second, continuation, variant)
            3 -> AdSuspendTask(second, continuation, variant)
            // The poller reads its collector from receiver, so value becomes the collector that
            // the loop emits to; first starts null and the body later fills it with its Rect.
            8 -> AdSuspendTask(second, continuation, variant).also { it.receiver = value }
            // Goes back through the flow constructor, which re-casts the action. value becomes the
            // downstream collector read at label 0.
            18 -> AdSuspendTask(first as fk.k<*>?, second as Function3<*, *, *, *>?, continuation)
                .also { it.receiver = value }
            // Second holds the interaction source and first the handler, so they are passed back
            // in the secondary constructor's order to keep the same layout.
            25 -> AdSuspendTask(second as c0.g_2?, first as f9.a_2?, continuation).also { it.receiver = value }
            in 5..28 -> AdSuspendTask(first, second, continuation, variant).also { it.receiver = value }
            else -> AdSuspendTask(first as n1.v_2?, second as Function2<*, *, *>?, continuation)
                .also { it.receiver = value }
        }
    }

    /**
     * Runs a new copy made by create rather than this instance, so label and the saved fields on
     * this object never advance, and calling invoke twice starts two independent runs. p2 must be
     * the continuation or the cast fails.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as Continuation<*>) as AdSuspendTask
        if (variant == 8) {
            // The visibility polling loop never completes, so this block always reports suspension.
            task.invokeSuspend(Unit)
            return COROUTINE_SUSPENDED
        }
        return task.invokeSuspend(Unit)
    }

    /**
     * Every variant is keyed by label. Before each call that may suspend, the body stores label
     * and any locals it needs later in receiver or first, because locals are lost when the method
     * returns COROUTINE_SUSPENDED. Each label branch calls zd.b_2.L(result) before it uses result.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        // second is a val, so captured reads the same value on every resumption. receiver and
        // first can differ, because bodies overwrite them to carry state.
        val captured = second
        when (variant) {
            // Ends the interaction held in state, if any, then starts a new one and stores it. For
            // example, with state holding X, c0.b_2(X) is passed to interactionSource.a and state
            // is cleared. A new c0.a_2 Y is then passed on, and state ends up holding Y.
            0 -> {
                val interactionSource = captured as c0.g_2?
                val state = first as l0.t0_2<Any?>
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val previous = state.value as c0.a_2?
                        if (previous != null) {
                            val endInteraction = c0.b_2(previous)
                            if (interactionSource != null) {
                                // receiver carries state across the suspension so label 1 can
                                // clear it. After that, the branch falls through to start the new
                                // interaction just as label 0 does.
                                receiver = state
                                label = 1
                                if (interactionSource.a(endInteraction, this) === suspended) {
                                    return suspended
                                }
                            }
                            // State is cleared even when interactionSource is null, so the
                            // previous interaction is dropped without being passed anywhere.
                            state.value = null
                        }
                    }
                    1 -> {
                        val pendingState = receiver as l0.t0_2<Any?>
                        zd.b_2.L(result)
                        pendingState.value = null
                    }
                    2 -> {
                        val started = receiver as c0.a_2
                        zd.b_2.L(result)
                        // The new interaction is stored only after interactionSource.a has come
                        // back. It is read from receiver because the local did not survive the
                        // suspension.
                        state.value = started
                        return Unit
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                val interaction = c0.a_2()
                // With no source, the new interaction is still created and stored but never passed
                // on.
                if (interactionSource != null) {
                    receiver = interaction
                    label = 2
                    if (interactionSource.a(interaction, this) === suspended) {
                        return suspended
                    }
                }
                state.value = interaction
                return Unit
            }
            // Awaits worker.getForegroundInfo and hands its value to future.a.h. The future is
            // parked in receiver so label 1 can reach it after resuming, where result itself is
            // the foreground info.
            1 -> {
                val future: androidx.work.k
                val foregroundInfo: Any?
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        future = first as androidx.work.k
                        val worker = captured as CoroutineWorker
                        receiver = future
                        label = 1
                        foregroundInfo = worker.getForegroundInfo(this)
                        if (foregroundInfo === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        future = receiver as androidx.work.k
                        zd.b_2.L(result)
                        foregroundInfo = result
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                future.a.h(foregroundInfo)
                return Unit
            }
            // Calls the p_2 handler in receiver with the gesture state in first and b1.c_2 applied
            // to the c field of the n1.m_2 in second. Nothing follows the call.
            2 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val handler = receiver as p_2
                        val gestureState = first as b0.e_2
                        val position = (captured as n1.m_2).c
                        val offset = b1.c_2(position)
                        label = 1
                        if (handler.invoke(gestureState, offset, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Runs under repository.p. lock.d is awaited first, and every path past it ends with
            // f(null) on the same object, either before rethrowing or just before returning Unit.
            // In between, it logs, stores a snapshot of repository.q when that is not null, and
            // then calls repository.d().
            3 -> {
                val repository: com.moloco.sdk.internal.ilrd.c_2
                val mutex: lk.a_2
                var sessionStored = false
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        repository = captured as com.moloco.sdk.internal.ilrd.c_2
                        val lock = repository.p
                        receiver = lock
                        // lock and repository are parked in receiver and first because labels 1
                        // and 2 read them back from there instead of from second.
                        first = repository
                        label = 1
                        if (lock.d(this) === suspended) {
                            return suspended
                        }
                        mutex = lock
                    }
                    1 -> {
                        repository = first as com.moloco.sdk.internal.ilrd.c_2
                        mutex = receiver as lk.a_2
                        zd.b_2.L(result)
                    }
                    2 -> {
                        repository = first as com.moloco.sdk.internal.ilrd.c_2
                        mutex = receiver as lk.a_2
                        try {
                            zd.b_2.L(result)
                        } catch (e: Throwable) {
                            (mutex as lk.c_2).f(null)
                            throw e
                        }
                        // Resuming at label 2 means the store step already finished, so
                        // sessionStored skips it and goes straight to repository.d().
                        sessionStored = true
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                if (!sessionStored) {
                    try {
                        MolocoLogger.info(
                            "IlrdEventsRepository",
                            "onPause called, storing session and sending events",
                        )
                        val session = repository.q
                        // With no session nothing is stored, but repository.d() and f(null) still
                        // run.
                        if (session != null) {
                            val snapshot = com.moloco.sdk.internal.ilrd.h_2(
                                session.d(),
                                session.c(),
                                session.f,
                                session.e(),
                            )
                            // The four session values become a com.moloco.sdk.internal.ilrd.h_2,
                            // which is turned into json with that type's serializer. json is then
                            // handed, with repository.l and the key ilrd_session_store, to a v_2
                            // block run through ck.g0_2.M on jk.d_2.b.
                            val json = sk.c_2.d.b(com.moloco.sdk.internal.ilrd.h_2.Companion.serializer(), snapshot)
                            val store = repository.l
                            // mutex and repository are saved again just before the call, so label
                            // 2 can restore them after the suspension.
                            receiver = mutex
                            first = repository
                            label = 2
                            val stored = ck.g0_2.M(
                                jk.d_2.b,
                                com.moloco.sdk.internal.publisher.v_2(json, store, "ilrd_session_store", null, 2),
                                this,
                            )
                            if (stored === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        (mutex as lk.c_2).f(null)
                        throw e
                    }
                }
                try {
                    // This runs whether or not a session was stored. A failure here still reaches
                    // f(null) before it is rethrown.
                    repository.d()
                } catch (e: Throwable) {
                    (mutex as lk.c_2).f(null)
                    throw e
                }
                (mutex as lk.c_2).f(null)
                return Unit
            }
            // Waits until renderer.m() satisfies the first j0_2 predicate and reports
            // onAdShowSuccess. It then waits again with the second predicate and reports
            // onAdHidden. The two predicates differ only in their last constructor argument, 1
            // versus 2.
            4 -> {
                val adUnitId = (captured as a1_2).d
                val listener = first as i1_2?
                val renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2 =
                    receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.q_2
                // hidden becomes true only when resuming at label 2. A resumed run then skips the
                // show callback and the second wait and goes straight to onAdHidden.
                var hidden = false
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val adState = renderer.m()
                        val predicate = com.moloco.sdk.internal.publisher.j0_2(2, null, 1)
                        label = 1
                        if (b1_2.o(adState, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    2 -> {
                        zd.b_2.L(result)
                        hidden = true
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                if (!hidden) {
                    // A null listener skips both callbacks, but the two waits still happen in the
                    // same order.
                    listener?.onAdShowSuccess(createAdInfo(adUnitId))
                    val adState = renderer.m()
                    val predicate = com.moloco.sdk.internal.publisher.j0_2(2, null, 2)
                    label = 2
                    if (b1_2.o(adState, predicate, this) === suspended) {
                        return suspended
                    }
                }
                listener?.onAdHidden(createAdInfo(adUnitId))
                return Unit
            }
            // Passes an e0_2 block over renderer and the s5.b_2 in second to ck.g0_2.A on the
            // scope in receiver, and wraps the result with el.d_2.t. It then hands that and
            // renderer to a q_2 handler, which b1_2.j applies to renderer.d.d. The run ends when
            // b1_2.j returns.
            5 -> {
                val renderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val deferreds = el.d_2.t(
                            ck.g0_2.A(receiver as ck.d0_2, null, e0_2(renderer, captured as s5.b_2?, null, 10), 3),
                        )
                        val events = renderer.d.d
                        val handler = androidx.lifecycle.q_2(deferreds, renderer, null, 8)
                        label = 1
                        if (b1_2.j(events, handler, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Shows a VAST fullscreen ad. A b0_2 load result or a missing media file is reported
            // to listener.a and ends the run with Unit. Any result that is neither b0_2 nor c0_2
            // throws NoWhenBranchMatchedException.
            6 -> {
                val listener = first as com.moloco.sdk.internal.publisher.w0_2
                val fullscreenAd = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2
                val displayState = fullscreenAd.f
                // failure keeps any error from the show step, so displayState.i(null, false) runs
                // before that error is rethrown.
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val loadResult = fullscreenAd.e.f
                        if (loadResult is com.moloco.sdk.internal.b0_2) {
                            listener.a(
                                loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2,
                            )
                            return Unit
                        }
                        if (loadResult !is com.moloco.sdk.internal.c0_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val vastAd =
                            loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
                        // If vastAd.a.b.exists() is false, a dedicated error code is reported. The
                        // run then returns before displayState.i, so the display state is left as
                        // it was.
                        if (!vastAd.a.b.exists()) {
                            MolocoLogger.info("VastFullscreenAdImpl", "VAST ad media file does not exist")
                            listener.a(
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l.VAST_AD_EXOPLAYER_SET_MEDIA_FILE_NOT_EXISTS_ERROR,
                            )
                            return Unit
                        }
                        try {
                            val context = fullscreenAd.a
                            val options = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2?
                            val onClose = androidx.activity.NoArgFunctionReference(
                                0,
                                fullscreenAd,
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2::class.java,
                                "onClose",
                                "onClose()V",
                                0,
                                4,
                            )
                            val adConfig = fullscreenAd.b
                            val onShown = com.moloco.sdk.internal.publisher.d_2(1, fullscreenAd, listener)
                            // label is set before the static VastActivity.j and VastActivity.h are
                            // assigned. This body never resets them, so they still hold these
                            // values after the block returns.
                            label = 1
                            VastActivity.j = adConfig
                            VastActivity.h = onClose
                            val shown = ck.g0_2.M(
                                hk.n_2.a,
                                p0_2(vastAd, options, onShown, context, null, 9),
                                this,
                            )
                            if (shown === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> try {
                        zd.b_2.L(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                // Runs after both a normal return and a caught failure, but not after the early
                // returns above.
                displayState.i(null, false)
                if (failure != null) {
                    throw failure
                }
                return Unit
            }
            // Feeds visibility into producer. Unless receiver is false, the view is polled by a
            // variant 8 task; its flow passes through g0_2.i and is collected into a j_2 built on
            // producer. When receiver is false, producer.d.f is called with false instead. A null
            // receiver is treated like true.
            7 -> {
                val producer = first as ek.v_2<Any?>
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val visible = receiver as Boolean?
                        if (visible != false) {
                            val view = captured as View
                            label = 1
                            val visibilityPoll = AdSuspendTask(view, null, 8)
                            val collected = b1_2.j(
                                com.moloco.sdk.internal.publisher.g0_2.i(fk.f_2(visibilityPoll)),
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j_2(producer, null),
                                this,
                            )
                            if (collected !== suspended) {
                                return Unit
                            }
                        } else {
                            label = 2
                            if ((producer as ek.u_2<Any?>).d.f(this, false) !== suspended) {
                                return Unit
                            }
                        }
                        // Reached only when the chosen call suspended. Resuming at label 1 or 2
                        // then just ends with Unit.
                        return suspended
                    }
                    1, 2 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Has no exit: it alternates between emitting the view's visibility to the collector
            // in receiver and a 500 ms wait through ck.g0_2.m. Only an exception thrown by emit or
            // by the wait leaves the loop.
            8 -> {
                val view = captured as View
                val rect: Rect
                val collector: fk.l<Any?>
                // waiting tells the loop which half to run next: false means emit now, true means
                // wait first.
                var waiting: Boolean
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        collector = receiver as fk.l<Any?>
                        // One Rect is allocated per run and reused by every check. It is saved in
                        // first across suspensions so later checks keep using it.
                        rect = Rect(0, 0, 0, 0)
                        waiting = false
                    }
                    1 -> {
                        rect = first as Rect
                        collector = receiver as fk.l<Any?>
                        zd.b_2.L(result)
                        // Resuming after an emit (label 1) continues with the wait. Resuming after
                        // a wait (label 2) continues with the next emit.
                        waiting = true
                    }
                    2 -> {
                        rect = first as Rect
                        collector = receiver as fk.l<Any?>
                        zd.b_2.L(result)
                        waiting = false
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                // Emits the view's visibility, then waits 500 ms before checking again.
                while (true) {
                    if (waiting) {
                        receiver = collector
                        first = rect
                        label = 2
                        if (ck.g0_2.m(500L, this) === suspended) {
                            return suspended
                        }
                        waiting = false
                    } else {
                        // isShown is checked first and short-circuits, so a hidden view emits
                        // false without touching rect. getGlobalVisibleRect gives false when no
                        // part of the view is visible on screen.
                        val visible = view.isShown && view.getGlobalVisibleRect(rect)
                        receiver = collector
                        first = rect
                        label = 1
                        if (collector.emit(visible, this) === suspended) {
                            return suspended
                        }
                        waiting = true
                    }
                }
            }
            // Emits an MRAID command into bridge.c, then calls bridge.f with a JavaScript call
            // naming it. For a command whose a is open, the string is
            // mraidbridge.nativeCallComplete("open"), because JSONObject.quote wraps and escapes
            // the value as a JSON string literal. first must be a c0_2 holding a y_2, or the cast
            // fails.
            9 -> {
                val bridge = captured as com.moloco.sdk.internal.publisher.c0_2
                val command: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        command = (first as com.moloco.sdk.internal.c0_2<*>).a as
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y_2
                        val commands = bridge.c as fk.a1_2<Any?>
                        // The command is kept in receiver so the completion call after resuming
                        // still knows its name.
                        receiver = command
                        label = 1
                        if (commands.emit(command, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        command = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y_2
                        zd.b_2.L(result)
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                bridge.f("mraidbridge.nativeCallComplete(" + JSONObject.quote(command.a) + ")")
                return Unit
            }
            // Returns the ad in first, possibly replaced by adData.c. A null ad returns null at
            // once. An exception from the processing call, from its resumed result, or from a
            // result of another type returns the unprocessed ad instead.
            10 -> {
                val fallback: Any?
                val processed: Any?
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val ad = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2?
                            ?: return null
                        val adData = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2
                        try {
                            val processor = adData.c
                            // bidValue is adData.b.d.b, or null when adData.b or its d is null.
                            var bidValue: String? = null
                            val bid = adData.b
                            if (bid != null) {
                                val bidDetails = bid.d
                                if (bidDetails != null) {
                                    bidValue = bidDetails.b
                                }
                            }
                            receiver = ad
                            label = 1
                            processed = processor.b(ad, bidValue, this)
                        } catch (e: Exception) {
                            // Only Exception is caught here, so an Error thrown by the call still
                            // propagates.
                            return ad
                        }
                        if (processed === suspended) {
                            return suspended
                        }
                        fallback = ad
                    }
                    1 -> {
                        fallback = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2
                        try {
                            zd.b_2.L(result)
                            processed = result
                        } catch (e: Exception) {
                            return fallback
                        }
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                // Falls back to the unprocessed ad if the result has another type.
                return try {
                    // A null result passes this nullable cast and is returned as null, not as the
                    // fallback.
                    processed as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2?
                } catch (e: Exception) {
                    fallback
                }
            }
            // Passes the markup in first, the options in second, and the renderer's c and j to
            // bannerRenderer.b.a. Nothing follows the call.
            11 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val bannerRenderer =
                            receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.e_2
                        val service = bannerRenderer.b
                        val markup = first as String?
                        val options =
                            captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model.a_2?
                        val view = bannerRenderer.c
                        val state = bannerRenderer.j
                        label = 1
                        if (service.a(markup, options, view, state, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Variants 12, 13 and 14 share one shape. Each builds a ui.b_2 detector with mode 2, 3
            // or 4 and its two captured values, then hands it with the n1.v_2 in receiver to
            // s5.e_2.d. Here the companion ad comes from first and the callback from second.
            12 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val pointerScope = receiver as n1.v_2
                        val companionAd =
                            first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2?
                        val callback = captured as Function0<*>?
                        val detector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2(
                            2,
                            companionAd,
                            callback,
                        )
                        label = 1
                        if (s5.e_2.d(pointerScope, detector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Unlike variant 12, the callback comes from first and the dec render state from
            // second.
            13 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val pointerScope = receiver as n1.v_2
                        val callback = first as Function0<*>?
                        val decState =
                            captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2?
                        val detector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2(
                            3,
                            callback,
                            decState,
                        )
                        label = 1
                        if (s5.e_2.d(pointerScope, detector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Same as variant 13, but with mode 4 and a linear render state in second.
            14 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val pointerScope = receiver as n1.v_2
                        val callback = first as Function0<*>?
                        val linearState =
                            captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2?
                        val detector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2(
                            4,
                            callback,
                            linearState,
                        )
                        label = 1
                        if (s5.e_2.d(pointerScope, detector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Calls gestureState.e.e() and sets c and d to false before tracking, so each run
            // starts with both flags false whatever the previous run left. A b_2 tracker over the
            // gesture state and the block in second is then passed to pointerScope.H. receiver
            // must be non-null here.
            15 -> {
                val gestureState = receiver as b0.e_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        gestureState.e.e()
                        gestureState.c = false
                        gestureState.d = false
                        val pointerScope = first as n1.v_2
                        val tracker =
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.touch.b_2(
                                gestureState,
                                captured as Function2<*, *, *>?,
                                null,
                            )
                        label = 1
                        if (pointerScope.H(tracker, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            16 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val pointerScope = receiver as n1.v_2
                        // Builds a variant 15 task directly with the primary constructor. The
                        // gesture state from first goes into receiver, the pointer scope into
                        // first, and second is passed through, which is exactly the layout variant
                        // 15 reads.
                        val gestureTask = AdSuspendTask(first as b0.e_2?, pointerScope, captured, null, 15)
                        label = 1
                        if (ck.g0_2.l(gestureTask, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Sends the element in second through channel.f and returns the outcome as a value
            // rather than throwing. Success gives ek.o_2 of Unit. A throw, during the call or on
            // resume, is captured by zd.b_2.p. When that yields a dj.l, its cause from dj.m_2.a is
            // wrapped in ek.m_2 and then in ek.o_2.
            17 -> {
                val element = captured
                val outcome: Any?
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val channel = first as ek.y_2<Any?>
                        outcome = try {
                            label = 1
                            if (channel.f(this, element) === suspended) {
                                return suspended
                            }
                            Unit
                        } catch (e: Throwable) {
                            zd.b_2.p(e)
                        }
                    }
                    1 -> outcome = try {
                        zd.b_2.L(result)
                        Unit
                    } catch (e: Throwable) {
                        zd.b_2.p(e)
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                var sendResult: Any? = Unit
                if (outcome is dj.l) {
                    val cause = dj.m_2.a(outcome)
                    sendResult = ek.m_2(cause)
                }
                return ek.o_2(sendResult)
            }
            // Collects the upstream flow in first through an fk.f0_2 collector that wraps the
            // action in second and the downstream collector in receiver. Normal completion returns
            // Unit from inside the try, so only a caught gk.a_2 reaches the check below.
            18 -> {
                val abortCollector: Any?
                val aborted: gk.a_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val downstream = receiver as fk.l<Any?>
                        val upstream = first as fk.k<Any?>
                        val action = captured as SuspendLambda
                        val collector = fk.f0_2(action as Function3<Any?, Any?, Any?, Any?>, downstream)
                        abortCollector = collector
                        aborted = try {
                            // receiver is reused to hold the collector, which replaces the
                            // downstream collector it held until now. Label 1 can then compare
                            // identities after resuming.
                            receiver = collector
                            label = 1
                            return if (upstream.collect(collector, this) === suspended) suspended else Unit
                        } catch (e: gk.a_2) {
                            e
                        }
                    }
                    1 -> {
                        abortCollector = receiver as fk.f0_2<*>
                        aborted = try {
                            zd.b_2.L(result)
                            return Unit
                        } catch (e: gk.a_2) {
                            e
                        }
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                // Only an abort raised by this collector ends the flow quietly.
                if (aborted.a !== abortCollector) {
                    throw aborted
                }
                return Unit
            }
            // Collects flow into state. With EmptyCoroutineContext, it collects directly through
            // g4.a_2(state, 0). With any other context, it runs g4.b_2(flow, state, null,
            // 0) through ck.g0_2.M in that context. Labels 1 and 2 record which route suspended,
            // but both just finish.
            19 -> {
                val state = captured as c1_2<*>
                val flow = first as fk.k<Any?>
                val context = receiver as CoroutineContext
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        if (context == EmptyCoroutineContext) {
                            val collector = g4.a_2(state, 0)
                            label = 1
                            if (flow.collect(collector, this) !== suspended) {
                                return Unit
                            }
                        } else {
                            val block = g4.b_2(flow, state, null, 0)
                            label = 2
                            if (ck.g0_2.M(context, block, this) !== suspended) {
                                return Unit
                            }
                        }
                        return suspended
                    }
                    1, 2 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Builds a channel from channelFlow's capacity and overflow and a producer that runs a
            // dec.b_2 block over channelFlow. The producer runs in the context ck.g0_2.B makes
            // from the scope in receiver and channelFlow.a. b1_2.m is then awaited with the
            // collector in first, the producer and true.
            20 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val scope = receiver as ck.d0_2
                        val collector = first as fk.l<Any?>
                        val channelFlow = captured as gk.e_2<*>
                        val context = channelFlow.a
                        val requestedCapacity = channelFlow.b
                        // A capacity of -3 is replaced by -2 before the channel is created.
                        val capacity = if (requestedCapacity == -3) -2 else requestedCapacity
                        val overflow = channelFlow.c
                        val start = ck.e0_2.ATOMIC
                        val producerBlock =
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2(
                                channelFlow,
                                null,
                                9,
                            )
                        // For example, a requested capacity of -3 reaches l8.i_2.b as -2, while 0
                        // or 64 pass through unchanged, always with 4 as the second argument.
                        val channel = l8.i_2.b(capacity, 4, overflow)
                        val producerContext = ck.g0_2.B(scope, context)
                        val producer = ek.u_2(producerContext, channel)
                        // The producer is started before b1_2.m is awaited, and its start mode is
                        // always ATOMIC whatever channelFlow holds.
                        producer.d0(start, producer, producerBlock)
                        label = 1
                        if (b1_2.m(collector, producer, true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Calls the fk.p_2 operator in first with the scope in receiver and the collector in
            // second. Nothing follows the call.
            21 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val scope = receiver as ck.d0_2
                        val operator = first as fk.p_2
                        val collector = captured as fk.l<Any?>
                        label = 1
                        if (operator.invoke(scope, collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Copies from the source in first to writer.a with Long.MAX_VALUE as the limit, then
            // runs k8.c_2.Y(response) on every path. A failure is first passed to ck.g0_2.i with
            // response: a CancellationException as it is, anything else wrapped with the message
            // Receive failed. The original failure is then rethrown.
            22 -> {
                val response = captured as li.b_2
                val failure: Throwable?
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val writer = receiver as io.ktor.utils.io.w_2
                        failure = try {
                            val source = first as io.ktor.utils.io.r_2
                            val destination = writer.a
                            label = 1
                            if (t1.p(source, destination, Long.MAX_VALUE, this) === suspended) {
                                return suspended
                            }
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    1 -> failure = try {
                        zd.b_2.L(result)
                        null
                    } catch (e: Throwable) {
                        e
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                if (failure != null) {
                    try {
                        if (failure is CancellationException) {
                            ck.g0_2.i(response, failure)
                        } else {
                            ck.g0_2.i(response, ck.g0_2.a("Receive failed", failure))
                        }
                        // Throwing inside this try sends the rethrow through the catch below, so
                        // k8.c_2.Y runs before the failure leaves. If ck.g0_2.i itself throws,
                        // that exception is the one rethrown instead.
                        throw failure
                    } catch (e: Throwable) {
                        k8.c_2.Y(response)
                        throw e
                    }
                }
                k8.c_2.Y(response)
                return Unit
            }
            // Waits for the timeout in receiver, then fails the job in second with a timeout error
            // that names the request URL and its configured timeout.
            23 -> {
                val request = first as ki.d_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        // receiver must hold a boxed Long. create copies it for this variant
                        // rather than taking the invoke argument.
                        val timeoutMillis = receiver as Long
                        label = 1
                        if (ck.g0_2.m(timeoutMillis, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                // url.a() is called first, then el.l.K writes the URL into a StringBuilder with an
                // initial capacity of 256.
                val url = request.a
                url.a()
                val builder = StringBuilder(256)
                el.l.K(url, builder)
                val urlString = builder.toString()
                val timeoutKey = ii.y0_2.d
                // The timeout entry is looked up under ii.y0_2.d in the map stored at fi.e_2.a. A
                // missing map or entry, or a null field, gives null, which is printed as unknown,
                // so the message ends in request_timeout=unknown ms].
                val capabilities = request.f.d(fi.e_2.a) as Map<*, *>?
                val timeoutConfig = (if (capabilities != null) capabilities[timeoutKey] else null) as ii.w0_2?
                val requestTimeout = timeoutConfig?.a
                val cause: Throwable = ii.r0_2(
                    "Request timeout has expired [url=$urlString, request_timeout=${requestTimeout ?: "unknown"} ms]",
                )
                z0_2.a.b("Request timeout: $url")
                val job = captured as ck.i1_2
                val message = cause.message!!
                // The job receives ck.g0_2.a built from the same message, with the timeout error
                // as its cause.
                job.a(ck.g0_2.a(message, cause))
                return Unit
            }
            // Runs action.a from receiver, then removes the interaction in second from first.f
            // whether the action returned, resumed after suspending, or threw. A failure is
            // rethrown only after the removal.
            24 -> {
                val interaction = captured as c0.i_2
                val interactions = (first as k0.b_2).f
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        try {
                            val action = receiver as k0.i_2
                            label = 1
                            if (action.a(this) === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> try {
                        zd.b_2.L(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                interactions.remove(interaction)
                if (failure != null) {
                    throw failure
                }
                return Unit
            }
            // Collects the interactions of the c0.g_2 in second with an e0_2 collector built from
            // the handler in first and the scope in receiver.
            25 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val scope = receiver as ck.d0_2
                        val interactions = (captured as c0.g_2).a
                        val handler = first as f9.a_2?
                        val collector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0_2(
                            6,
                            handler,
                            scope,
                        )
                        label = 1
                        // The collection is treated as never returning normally.
                        interactions.collect(collector, this)
                        return suspended
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Calls the j1_2 block in first with the scope in receiver and the l0.q0_2 state in
            // second. A later resumption at label 1 just ends with Unit.
            26 -> {
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val scope = receiver as ck.d0_2
                        val block = first as j1_2
                        val state = captured as l0.q0_2
                        label = 1
                        // The call is treated as never returning normally.
                        block.invoke(scope, state, this)
                        return suspended
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Same routing as variant 19 with the fields rearranged: flow comes from second,
            // context from first and state from receiver. The two routes pass 2 to g4.a_2 and 1 to
            // g4.b_2 instead of 0.
            27 -> {
                val flow = captured as fk.k<Any?>
                val context = first as CoroutineContext
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val state = receiver as c1_2<*>
                        if (context == EmptyCoroutineContext) {
                            val collector = g4.a_2(state, 2)
                            label = 1
                            if (flow.collect(collector, this) !== suspended) {
                                return Unit
                            }
                        } else {
                            val block = g4.b_2(flow, state, null, 1)
                            label = 2
                            if (ck.g0_2.M(context, block, this) !== suspended) {
                                return Unit
                            }
                        }
                        return suspended
                    }
                    1, 2 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            // Invokes the block in second on the pointer scope in first, and ends with Unit once
            // it has returned.
            28 -> {
                val pointerScope = first as n1.v_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val block = captured as Function2<Any?, Any?, Any?>
                        label = 1
                        if (block.invoke(pointerScope, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
            else -> {
                // Covers variant 29 and any other value not listed. It works like 28, except the
                // block was stored as SuspendLambda by its constructor and is cast to Function2
                // only at the call.
                val pointerScope = first as n1.v_2
                when (label) {
                    0 -> {
                        zd.b_2.L(result)
                        val block = captured as SuspendLambda
                        label = 1
                        if ((block as Function2<Any?, Any?, Any?>).invoke(pointerScope, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> zd.b_2.L(result)
                    else -> throw IllegalStateException(ILLEGAL_RESUME)
                }
                return Unit
            }
        }
    }

    private companion object {
        /**
         * Thrown by every body when label holds a value that body never sets.
         */
        const val ILLEGAL_RESUME = "call to 'resume' before 'invoke' with coroutine"
    }
}
