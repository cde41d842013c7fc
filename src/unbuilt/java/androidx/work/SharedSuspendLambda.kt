/*
 * Runs many unrelated suspend bodies through one coroutine class, picking the body by taskId and
 * tracking progress across suspensions in resumeLabel. create copies the task id and captured
 * receiver into a fresh instance, invoke runs that instance's invokeSuspend, and invokeSuspend
 * handles tasks 0 and 1 itself and sends every other id to resume. Each body sets resumeLabel
 * before a call that may return the suspended marker, so a later resume with that call's result
 * skips work already done. capturedReceiver holds the object a body works on, except in task 1,
 * where it stores the iterator being walked.
 */
package androidx.work

import app.ads.SuspendLambdaDispatcher
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import ads.render.coroutine.g0_2
import com.moloco.sdk.f2_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.c1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l1_2
import fk.b1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.reflect.javaType
import ad.mediation.cc_2
import ad.mediation.d9_2
import ad.mediation.g4_2
import ad.mediation.j0_2
import ad.mediation.m4_2
import ad.mediation.o2_2
import ad.mediation.q2_2
import ad.mediation.qb_2
import ad.mediation.x6_2
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

/**
 * 多个挂起 lambda 共用的协程体，由 taskId 决定执行哪一段
 */
class SharedSuspendLambda : SuspendLambda, Function2 {
    /**
     * Resume point of the body: 0 before the first run, 1 (or 2 in task 1) after a suspending
     * call; any other value makes invokeSuspend throw.
     */
    var resumeLabel = 0
    /**
     * Selects the body; create keeps ids 0 to 27 and turns any other id into 28, which the last
     * branch of resume handles.
     */
    val taskId: Int
    /**
     * Object the body works on, cast to a different type per task; task 1 starts with null here
     * and reuses the field to keep its iterator across suspensions.
     */
    var capturedReceiver: Any? = null

    /**
     * Used for task 1 only: the task id is fixed to 1 and no receiver is stored.
     */
    constructor(arity: Int, completion: Continuation?) : super(arity, completion) {
        taskId = 1
    }

    /**
     * Always arity 2, matching the two-argument invoke; the receiver is kept so create can copy
     * it.
     */
    constructor(receiver: Any?, completion: Continuation?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        capturedReceiver = receiver
    }

    /**
     * Builds a fresh instance per start so each run has its own resumeLabel. For example taskId 5
     * copies the receiver and id 5, while taskId 40 becomes 28; task 1 uses the first constructor
     * and keeps no receiver. The value argument is not used.
     */
    override fun create(value: Any?, completion: Continuation): Continuation {
        return when (taskId) {
            1 -> SharedSuspendLambda(2, completion)
            in 0..27 -> SharedSuspendLambda(capturedReceiver, completion, taskId)
            else -> SharedSuspendLambda(capturedReceiver, completion, 28)
        }
    }

    /**
     * Starts the body on a new instance from create with Unit as the initial result, so this
     * instance's own label and receiver are never changed by the run.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        return when (taskId) {
            // 这两段是无限循环，不会正常返回
            17, 22 -> {
                (create(o1, o2 as Continuation) as SharedSuspendLambda).invokeSuspend(Unit)
                // For these two ids the value from invokeSuspend is not passed back; the caller
                // always gets the suspended marker.
                COROUTINE_SUSPENDED
            }

            else -> (create(o1, o2 as Continuation) as SharedSuspendLambda).invokeSuspend(Unit)
        }
    }

    /**
     * Tasks 0 and 1 keep their own label checks here; all other ids go through the shared check
     * below and then resume.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (taskId) {
            0 -> {
                // The receiver is the worker whose doWork runs and whose future receives the
                // outcome.
                val worker = capturedReceiver as CoroutineWorker
                val suspended = COROUTINE_SUSPENDED
                val label = resumeLabel
                // Only labels 0 and 1 are valid for task 0; 0 means doWork has not been called
                // yet.
                if (label != 0 && label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                if (label == 0) {
                    zd.b_2.L(result)
                }

                try {
                    val workResult: Any?
                    if (label == 0) {
                        // Set before calling doWork so that a resume with its result takes the
                        // else branch instead of calling doWork a second time.
                        resumeLabel = 1
                        workResult = worker.doWork(this)
                        if (workResult === suspended) {
                            return suspended
                        }
                    } else {
                        zd.b_2.L(result)
                        // On resume the value handed in is the result doWork produced after
                        // suspending.
                        workResult = result
                    }
                    // The work result, cast to o_2, goes to h on the worker's future; any
                    // throwable from doWork or from the cast goes to i instead, so the future
                    // receives exactly one of the two.
                    worker.`getFuture$work_runtime_ktx_release`().h(workResult as o_2)
                } catch (e: Throwable) {
                    worker.`getFuture$work_runtime_ktx_release`().i(e)
                }

                Unit
            }

            1 -> {
                // Task 1 drains two queues in order, h_2 events from b_2.i and then d_2 events
                // from b_2.j, resuming mid-queue after any suspension.
                val suspended = COROUTINE_SUSPENDED
                var iterator: Iterator<*>
                // 标签 2 表示第一个队列已处理完，直接继续处理第二个队列
                var firstQueueDone = false

                // Label 0 starts at the head of b_2.i; labels 1 and 2 take the saved iterator back
                // from capturedReceiver.
                when (resumeLabel) {
                    0 -> {
                        zd.b_2.L(result)
                        iterator = com.moloco.sdk.acm.b_2.i.iterator()
                    }

                    1 -> {
                        iterator = capturedReceiver as Iterator<*>
                        zd.b_2.L(result)
                    }

                    2 -> {
                        iterator = capturedReceiver as Iterator<*>
                        zd.b_2.L(result)
                        firstQueueDone = true
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                if (!firstQueueDone) {
                    while (iterator.hasNext()) {
                        // Each h_2 event is handed, together with the event processor, to a
                        // SuspendLambdaDispatcher with last argument 4, which g0_2.M runs with
                        // jk.d_2.b.
                        val event = iterator.next() as com.moloco.sdk.acm.h_2
                        val eventProcessor = com.moloco.sdk.acm.b_2.b
                        // A missing event processor stops the walk with an exception and leaves
                        // both queues uncleared.
                        if (eventProcessor == null) {
                            kotlin.jvm.internal.m_2.k("eventProcessor")
                            throw NullPointerException()
                        }

                        // Iterator and label are saved before each call so a resume continues with
                        // the next element rather than restarting the queue.
                        capturedReceiver = iterator
                        resumeLabel = 1
                        if (g0_2.M(jk.d_2.b, SuspendLambdaDispatcher(event, eventProcessor, null, 4), this) === suspended) {
                            return suspended
                        }
                    }
                    // Reached only once the first queue is exhausted; the second queue b_2.j is
                    // walked from its start.
                    iterator = com.moloco.sdk.acm.b_2.j.iterator()
                }

                while (iterator.hasNext()) {
                    // Items here are d_2 events, passed with the processor in the opposite
                    // argument order and last argument 3.
                    val event = iterator.next() as com.moloco.sdk.acm.d_2
                    val eventProcessor = com.moloco.sdk.acm.b_2.b
                    if (eventProcessor == null) {
                        kotlin.jvm.internal.m_2.k("eventProcessor")
                        throw NullPointerException()
                    }

                    capturedReceiver = iterator
                    resumeLabel = 2
                    if (g0_2.M(jk.d_2.b, SuspendLambdaDispatcher(eventProcessor, event, null, 3), this) === suspended) {
                        return suspended
                    }
                }

                // Both queues are cleared only after every element of both has been dispatched; an
                // exception before this point leaves them intact.
                com.moloco.sdk.acm.b_2.i.clear()
                com.moloco.sdk.acm.b_2.j.clear()
                Unit
            }

            else -> {
                // Shared check for tasks 2 to 28: any label other than 0 or 1 throws.
                if (resumeLabel != 0 && resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                zd.b_2.L(result)
                resume(result)
            }
        }
    }

    // 标签为 0 时首次执行，标签为 1 时从挂起点恢复
    @OptIn(ExperimentalStdlibApi::class)
    private fun resume(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (taskId) {
            2 -> {
                // Task 2 dispatches a single d_2 event held in capturedReceiver, the same way the
                // second queue of task 1 does.
                if (resumeLabel == 0) {
                    val eventProcessor = com.moloco.sdk.acm.b_2.b
                    if (eventProcessor == null) {
                        kotlin.jvm.internal.m_2.k("eventProcessor")
                        throw NullPointerException()
                    }
                    val event = capturedReceiver as com.moloco.sdk.acm.d_2
                    resumeLabel = 1
                    if (g0_2.M(jk.d_2.b, SuspendLambdaDispatcher(eventProcessor, event, null, 3), this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }
            3 -> {
                // Task 3 does the same for a single h_2 event, matching the first queue of task 1.
                if (resumeLabel == 0) {
                    val eventProcessor = com.moloco.sdk.acm.b_2.b
                    if (eventProcessor == null) {
                        kotlin.jvm.internal.m_2.k("eventProcessor")
                        throw NullPointerException()
                    }
                    val event = capturedReceiver as com.moloco.sdk.acm.h_2
                    resumeLabel = 1
                    if (g0_2.M(jk.d_2.b, SuspendLambdaDispatcher(event, eventProcessor, null, 4), this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }
            4 -> {
                // Tasks of this form end with a call whose result is the task result, so on resume
                // the incoming value is returned unchanged.
                if (resumeLabel != 0) return result
                val block = capturedReceiver as Function1

                resumeLabel = 1
                // Whatever block.invoke returns, including the suspended marker, is returned
                // directly.
                block.invoke(this)
            }

            5 -> {
                val body: Any?
                if (resumeLabel == 0) {
                    MolocoLogger.info("InitApi", "Successful Init")
                    // The response body is requested with type info built from the ByteArray class
                    // and its KType, so the call yields the body as a ByteArray.
                    val call = (capturedReceiver as li.b_2).b()
                    val byteArrayClass = ByteArray::class.java
                    val byteArrayType = kotlin.jvm.internal.g0_2.b(byteArrayClass)
                    val typeInfo = ol.f_2.E(
                        byteArrayType.javaType,
                        kotlin.jvm.internal.g0_2.a(byteArrayClass),
                        byteArrayType
                    )
                    resumeLabel = 1
                    // Label is set first so a suspension of call.a resumes in the else branch with
                    // the body.
                    body = call.a(typeInfo, this)
                    if (body === suspended) {
                        return suspended
                    }
                } else {
                    body = result
                }
                // Both the first run and a resume reach here with the byte body, which is passed
                // to f2_2.p and its result returned.
                f2_2.p(body as ByteArray)
            }

            6 -> {
                val service = capturedReceiver as com.moloco.sdk.internal.services.z_2

                // Polls connectivity until the active network reports a WiFi, cellular or ethernet
                // transport, then returns true; a missing network or missing capabilities counts
                // as offline.
                do {
                    val connectivityManager =
                        service.a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

                        if (networkCapabilities != null
                            && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        ) {
                            // 如果有网，则直接返回
                            return true
                        }
                    }

                    // 如果无网，则延时 100ms 再继续
                    MolocoLogger.info(
                        "ConnectivityServiceImpl",
                        "waiting because of no network connection"
                    )
                    // Task 6 never reads the label, so a resume after the 100 ms wait reruns the
                    // loop from the top and checks the network again; the loop only continues in
                    // place when the wait call does not return the suspended marker.
                    resumeLabel = 1
                } while (g0_2.m(100L, this) !== suspended)
                suspended
            }
            7 -> {
                if (resumeLabel != 0) return result
                val loader = capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f_2
                val bid = loader.a
                // A null b on bid.d is replaced by the literal UNKNOWN_MTID before the call.
                val mtid = bid.d.b ?: "UNKNOWN_MTID"
                resumeLabel = 1
                // The third argument is always false; the call's result is the task result.
                loader.c.i(
                    bid.a,
                    mtid,
                    false,
                    this
                )
            }
            8 -> {
                if (resumeLabel != 0) return result
                // Runs the d block of the k0_2 receiver as a suspend function; its result is the
                // task result.
                val block = (capturedReceiver as k0_2).d
                resumeLabel = 1
                (block as Function1).invoke(this)
            }
            9 -> {
                if (resumeLabel != 0) return result
                val renderer = (capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.d_2).d
                // Tasks 9 and 10 differ only in the renderer type and the last numeric arguments
                // to the mraid g0_2 and c1_2 constructors; each combines renderer fields e and i
                // into a flow and passes it with a predicate to b1_2.o.
                val flow = a1.g_2(
                    renderer.e,
                    renderer.i,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.g0_2(3, null, 1)
                )
                val predicate = c1_2(2, null, 4)
                resumeLabel = 1
                b1_2.o(flow, predicate, this)
            }

            10 -> {
                if (resumeLabel != 0) return result
                val renderer = (capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d_2).c
                val flow = a1.g_2(
                    renderer.e,
                    renderer.i,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.g0_2(3, null, 2)
                )
                val predicate = c1_2(2, null, 6)
                resumeLabel = 1
                b1_2.o(flow, predicate, this)
            }

            11 -> {
                if (resumeLabel == 0) {
                    val handler = capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.c_2
                    resumeLabel = 1
                    // Emits Unit once into handler.c; when the emit suspends, the resume just
                    // returns Unit.
                    if (handler.c.emit(Unit, this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }

            12 -> {
                if (resumeLabel == 0) {
                    // Events from VastActivity.d are combined by s5.b_2 with a handler built
                    // around the publisher receiver, then passed with a predicate to b1_2.q.
                    val events = VastActivity.d
                    val handler = androidx.lifecycle.q_2(
                        capturedReceiver as com.moloco.sdk.internal.publisher.d_2,
                        null,
                        14
                    )
                    val flow = s5.b_2(9, events, handler)
                    val predicate = c1_2(2, null, 7)
                    resumeLabel = 1
                    if (b1_2.q(flow, predicate, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            13 -> {
                if (resumeLabel != 0) return result
                val xmlPullParser = capturedReceiver as XmlPullParser
                resumeLabel = 1
                // Parsing is delegated to l1_2.F with the parser; its return value is the task
                // result.
                l1_2.F(xmlPullParser, this)
            }

            14 -> {
                if (resumeLabel == 0) {
                    // Tasks 14 to 16 share one pattern: an a6.e_2 block with ids 11, 12 or 13
                    // wrapping the receiver is run through g0_2.M with hk.n_2.a, and the task
                    // finishes with Unit once that returns.
                    val block = a6.e_2(
                        capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2,
                        null,
                        11
                    )
                    resumeLabel = 1
                    if (g0_2.M(hk.n_2.a, block, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            15 -> {
                if (resumeLabel == 0) {
                    val block = a6.e_2(
                        capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2,
                        null,
                        12
                    )
                    resumeLabel = 1
                    if (g0_2.M(hk.n_2.a, block, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            16 -> {
                if (resumeLabel == 0) {
                    val block = a6.e_2(
                        capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2,
                        null,
                        13
                    )
                    resumeLabel = 1
                    if (g0_2.M(hk.n_2.a, block, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            17 -> {
                // 每 500ms 上报一次播放进度
                do {
                    // The receiver is recast on each pass; progress is only reported while
                    // player.o is non-null, but the loop keeps going either way.
                    val player = capturedReceiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g_2
                    val exoPlayer = player.o
                    if (exoPlayer != null) {
                        // The progress value is built from W() and b0() of player.o and passed as
                        // the second argument to player.e.i.
                        val progress = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.n_2(
                            exoPlayer.W(), exoPlayer.b0()
                        )
                        player.e.i(
                            null,
                            progress
                        )
                    }

                    // As in task 6, a resume after the 500 ms wait reenters the loop from the top;
                    // the loop has no exit of its own.
                    resumeLabel = 1
                } while (g0_2.m(500L, this) !== suspended)
                suspended
            }

            18 -> {
                if (resumeLabel == 0) {
                    val flow = capturedReceiver as fk.k
                    resumeLabel = 1
                    // Collects the flow into gk.t_2.a; the task result is Unit whether or not
                    // collect suspends.
                    if (flow.collect(gk.t_2.a, this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }

            19 -> {
                if (resumeLabel == 0) {
                    // Passes view.f and the view's context to q2_2.a.
                    val view = capturedReceiver as i7.d_2
                    val target = view.f
                    val context: Context = view.getContext()
                    resumeLabel = 1
                    if (q2_2.a(target, context, this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }

            20 -> {
                if (resumeLabel == 0) {
                    // The 1500 ms wait runs only on the first pass; a resume with label 1 goes
                    // straight to the size check.
                    resumeLabel = 1
                    if (g0_2.m(1500L, this) === suspended) {
                        return suspended
                    }
                }

                val tracker = (capturedReceiver as g4_2)
                val file = tracker.d.value as j0_2?
                val length = if (file != null) file.a.length() else 0L
                val expected = tracker.e
                // Finishes when the file length equals tracker.e exactly, calling tracker.a first.
                if (length == expected) {
                    tracker.a()
                    return Unit
                }

                // Fraction of the expected size added since tracker.f: length 600, f 200 and e
                // 1000 give 0.4, and tracker.a is called once this exceeds tracker.b.
                val progress = (length - tracker.f).toFloat() / expected
                if (progress > tracker.b) {
                    tracker.a()
                    return Unit
                }

                // Otherwise a new task 20 instance is launched and stored in tracker.g, so the
                // next check runs after another 1500 ms wait; this run ends at once.
                tracker.g = g0_2.A(
                    g0_2.c(tracker.c),
                    null,
                    SharedSuspendLambda(tracker, null, 20),
                    3
                )
                Unit
            }

            21 -> {
                if (resumeLabel == 0) {
                    // The wait length comes from x6_2.e; the task only waits and returns Unit.
                    val delayMillis = (capturedReceiver as x6_2).e
                    resumeLabel = 1
                    if (g0_2.m(delayMillis, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            22 -> {
                if (resumeLabel == 0) {
                    // One 500 ms wait before the first report; when it suspends, the resume enters
                    // the loop with label 1 and skips it.
                    resumeLabel = 1
                    if (g0_2.m(500L, this) === suspended) {
                        return suspended
                    }
                }

                // 每 500ms 上报一次播放时间
                do {
                    val tracker = (capturedReceiver as d9_2)
                    val ad = tracker.a
                    if (ad != null) {
                        // tracker.b.a() and ad.W are divided by 1000, so 2500 becomes 2.5, which
                        // is what goes into the JSON as seconds.
                        val seconds = tracker.b.a() / 1000.0F
                        val duration = ad.W / 1000.0F
                        val bridge = ad.h
                        // The playbackTime message is sent only when ad.h exists; ad.e is called
                        // with duration and seconds regardless.
                        if (bridge != null) {
                            val webView = ad.a0?.getWebView()
                            val location = ad.b
                            val adTypeName = ad.d
                            val json = JSONObject()
                            json.put("seconds", seconds)
                            bridge.d("playbackTime", json.toString(), webView, location, adTypeName)
                        }
                        ad.e(duration, seconds)
                    }
                    resumeLabel = 1
                } while (g0_2.m(500L, this) !== suspended)
                suspended
            }

            23 -> {
                if (resumeLabel == 0) {
                    val owner = capturedReceiver as s5.l
                    resumeLabel = 1
                    // Tasks 23 and 25 each call one static suspend function with their receiver
                    // and finish with Unit.
                    if (s5.l.a(owner, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            24 -> {
                if (resumeLabel == 0) {
                    val config = (capturedReceiver as qb_2).a
                    // Remaining wait is config.b() minus the time since config.h: b() of 30000
                    // with 12000 ms elapsed gives 18000.
                    val remaining = config.b() - (System.currentTimeMillis() - config.h)
                    resumeLabel = 1
                    if (g0_2.m(remaining, this) === suspended) {
                        return suspended
                    }
                }

                val downloader = (capturedReceiver as qb_2)
                // h is cleared before o2_2.i runs.
                downloader.h = null

                try {
                    // An IllegalStateException from starting the download is logged through m4_2.c
                    // and the task still returns Unit; other exceptions propagate.
                    o2_2.i(downloader, null, false, 7)
                } catch (e: IllegalStateException) {
                    m4_2.c("Cannot start download", e)
                }

                Unit
            }

            25 -> {
                if (resumeLabel == 0) {
                    val owner = (capturedReceiver as cc_2)
                    resumeLabel = 1
                    if (cc_2.c(owner, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }

            26 -> {
                if (resumeLabel != 0) return result
                val target = (capturedReceiver as q4.b_2).a
                resumeLabel = 1
                // Calls c on the a field of the receiver; its result, possibly the suspended
                // marker, is returned.
                target.c(this)
            }

            27 -> {
                val first: Any?
                if (resumeLabel == 0) {
                    val data = (capturedReceiver as xe.b_2).d.data
                    resumeLabel = 1
                    // b1_2.p on the data flow gives the value read as x3.b_2; on resume that value
                    // arrives as result.
                    first = b1_2.p(data, this)
                    if (first === suspended) {
                        return suspended
                    }
                } else {
                    first = result
                }
                // A null value yields ej.w_2.a instead of preferences.a().
                val preferences = first as x3.b_2?
                if (preferences != null) preferences.a() else ej.w_2.a
            }

            else -> {
                // Any other id, 28 from create, builds a flow from a snapshot flow of the owner
                // and a transform wrapping an x5.f_2 block, with buffer argument -2 and SUSPEND
                // overflow, and collects it into y5.h_2 until collect returns.
                if (resumeLabel == 0) {
                    val owner = (capturedReceiver as y5.k)
                    val snapshotFlow = androidx.compose.runtime.b_2.f(r1.y_2(owner, 11))
                    val block = x5.f_2(owner, null, 4)
                    val transform = ci.b_2(block, null)
                    val flow: gk.f_2 = gk.k(
                        transform,
                        snapshotFlow,
                        EmptyCoroutineContext,
                        -2,
                        ek.a_2.SUSPEND
                    )
                    val collector = y5.h_2(owner, 0)
                    resumeLabel = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }

                Unit
            }
        }
    }
}
