/*
 * Runs seven suspend bodies as hand-written state machines, chosen by kind. They fetch an
 * ImageRequest through a PreferenceStore, edit a DataStorage, read a DataStorage key, collect an
 * animated state, execute a loader's image request, cache fetched session settings and drive
 * per-frame callbacks. invoke makes a fresh copy through create and starts it with invokeSuspend.
 * Each body has a single suspension point, tracked in label. Before suspending, a body sets label
 * to 1 and puts anything it needs afterwards into owner, because locals are lost when
 * invokeSuspend returns.
 */
package app.startup

import android.util.Log

import androidx.compose.runtime.b_2
import androidx.lifecycle.q_2

import ads.render.coroutine.Scopes
import ads.render.coroutine.TaskScope

import callbacks.StateCallback

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o_2

import continuations.SuspendContinuation

import core.UnitValue

import flows.FlowOps

import functions.BinaryFunction
import functions.Transform

import gestures.AnimatedState
import gestures.FrameCallback
import gestures.MotionDefaults

import imageui.ErrorImage
import imageui.FallbackFactory
import imageui.ImageLoader
import imageui.LoadedImage

import intrinsics.CoroutineState

import java.util.Arrays

import layout.ScaleModes

import loading.LoaderTask

import org.json.JSONException
import org.json.JSONObject

import outcome.ResultChecks

import painting.PaintSource

import preferences.PreferenceKey
import preferences.Preferences
import preferences.UpdateTask

import prefs.DataStorage

import request.ErrorResult
import request.ImageRequest
import request.ImageResult
import request.SuccessResult

import runtime.FrameClocks
import runtime.MutableValue
import runtime.SnapshotState

import scrolling.StateReader

import sessions.SessionSettings
import sessions.SettingsFetcher

import suspending.BaseSuspendLambda

/**
 * Suspend blocks sharing one class; [kind] selects the body that runs.
 */
class SuspendTask : BaseSuspendLambda, BinaryFunction {
    /**
     * The resume point. 0 means the body has not started, and 1 means it is resuming after its one
     * suspending call. Any other value makes invokeSuspend throw.
     */
    @JvmField
    var label = 0

    /**
     * Picks the body in create, invoke and invokeSuspend. Every kind above 5 runs the per-frame
     * loop.
     */
    @JvmField
    val kind: Int

    /**
     * The per-kind argument, such as an ImageRequest, a PreferenceKey or a SettingsFetcher. It is
     * fixed at construction and carried into every copy that create makes.
     */
    @JvmField
    val input: Any?

    @JvmField
    var owner: Any? = null

    /**
     * Leaves owner null. For kinds 5 and 6, create then fills owner from the call's value. Kind 4
     * fills owner itself before suspending.
     */
    constructor(input: Any?, completion: SuspendContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.input = input
    }

    /**
     * Kinds 0–3 copy this task's owner, so the receiver must already be set on the template. Kinds
     * 5 and 6 take owner from value, and kind 4 needs none. Every copy starts at label 0, and any
     * kind above 5 is copied as 6.
     */
    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation = when (kind) {
        0 -> SuspendTask(owner, input, completion, 0)
        1 -> SuspendTask(owner, input, completion, 1)
        2 -> SuspendTask(owner, input, completion, 2)
        3 -> SuspendTask(owner, input, completion, 3)
        4 -> SuspendTask(input, completion, 4)
        5 -> {
            val task = SuspendTask(input, completion, 5)
            task.owner = value
            task
        }
        else -> {
            val task = SuspendTask(input, completion, 6)
            task.owner = value
            task
        }
    }

    /**
     * Each call runs on a new copy, so the template's label never advances and one template can
     * start many runs.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = when (kind) {
        0 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        1 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        2 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        3 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        4 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        5 -> (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
        else -> {
            (create(value, completion as SuspendContinuation) as SuspendTask).invokeSuspend(UnitValue.instance)
            CoroutineState.COROUTINE_SUSPENDED
        }
    }

    /**
     * Returns either the body's final value or COROUTINE_SUSPENDED. After a suspension, the
     * continuation calls back into this method with result holding the outcome of the suspending
     * call.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var unit: Any? = UnitValue.instance
        var cacheDuration: Int? = null
        val noPainter: PaintSource? = null
        val input = this.input
        when (kind) {
            // Kind 0 hands owner's PreferenceStore and the ImageRequest to PreferenceStore.fetch,
            // with this as the continuation. Whatever fetch returns is returned, including the
            // suspended marker. On resumption, the delivered result is the value.
            0 -> {
                var state: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    state = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val store = owner as PreferenceStore
                    val request = input as ImageRequest
                    // label must be 1 before the call. Otherwise a resume from fetch would
                    // re-enter the first branch and fetch a second time.
                    label = 1
                    val fetched = PreferenceStore.fetch(store, request, 1, this)
                    if (fetched !== state) {
                        state = fetched
                    }
                }
                return state
            }
            // Kind 1 runs the Transform in input as a DataStorage update while editing is true.
            // The flag is cleared on success, on a thrown update and on a failed resume. It stays
            // set across a suspension, so an edit started during the update is still rejected.
            1 -> {
                val storage = owner as DataStorage
                val editing = storage.editing
                var state: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val updated: Any?
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    updated = try {
                        ResultChecks.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val current = editing.get()
                    val flag = true
                    // The flag belongs to the DataStorage. Any edit on the same storage that
                    // starts while another is unfinished is rejected, not only a nested call.
                    if (current == flag) {
                        throw IllegalStateException(
                            "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                                "This causes deadlocks, and is generally indicative of a code smell.\n" +
                                "Instead, either pass around the initial `MutablePreferences` instance, or " +
                                "don't do everything in a single callback. "
                        )
                    }
                    editing.set(flag)
                    updated = try {
                        val dataStore = storage.dataStore
                        val transform = q_2(input as Transform, null, 27)
                        label = 1
                        dataStore.update(UpdateTask(transform, null, 1), this)
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                    // Returning here leaves editing true until the resumed call clears it below.
                    if (updated === state) {
                        return state
                    }
                }
                try {
                    // A result that isn't Preferences makes the cast throw, and the catch still
                    // clears the flag before rethrowing.
                    state = updated as Preferences
                } catch (e: Throwable) {
                    editing.set(false)
                    throw e
                }
                editing.set(false)
                return state
            }
            // Kind 2 takes the first value from the DataStorage's data flow and looks up the
            // PreferenceKey in input.
            2 -> {
                var value: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val first: Any?
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    first = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val data = (owner as DataStorage).dataStore.data
                    label = 1
                    first = FlowOps.firstOrNull(data, this)
                    if (first === value) {
                        return value
                    }
                }
                val preferences = first as Preferences?
                if (preferences != null) {
                    val key = input as PreferenceKey
                    value = preferences.values[key]
                    // A byte array is copied, so a caller changing the returned array can't alter
                    // the one held in the values map.
                    if (value is ByteArray) {
                        value = Arrays.copyOf(value, value.size)
                    }
                    if (value != null) {
                        return value
                    }
                }
                // Missing key
                value = -1L
                // -1L is also returned when the first value is null, not only when the key is
                // absent.
                return value
            }
            // Kind 3 collects a flow that b_2.f builds from a StateReader over owner's
            // AnimatedState. The collector is o_2, wrapped around the MutableValue in input. Unit
            // is returned only when collection ends without suspending.
            3 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val flow = b_2.f(StateReader(owner as AnimatedState, 0))
                    val collector = o_2(input as MutableValue, 2)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Kind 4 executes the loader's ImageRequest against its PreferenceStore and wraps the
            // outcome for painting. Both are read from snapshot state when the body starts, so
            // later changes don't affect this run.
            4 -> {
                var loader = input as ImageLoader
                var state: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val executed: Any?
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // After a suspension the loader can only come from owner, which is why owner
                    // is set to it before suspending.
                    loader = owner as ImageLoader
                    ResultChecks.throwOnFailure(result)
                    executed = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val store = (loader.storeState as SnapshotState).value as PreferenceStore
                    val request = (loader.requestState as SnapshotState).value as ImageRequest
                    val builder = ImageRequest.builder(request)
                    // Results go to a StateCallback on the loader. The resolved lifecycle, size
                    // resolver and scale are cleared here and again after a size resolver is
                    // replaced, so no value resolved for the original request reaches the built
                    // one.
                    builder.target = StateCallback(loader, 20)
                    builder.resolvedLifecycle = null
                    builder.resolvedSizeResolver = null
                    builder.resolvedScale = 0
                    val defined = request.defined
                    // Only a request without its own size resolver gets a FallbackFactory built on
                    // the loader.
                    if (defined.sizeResolver == null) {
                        builder.sizeResolver = FallbackFactory(loader)
                        builder.resolvedLifecycle = null
                        builder.resolvedSizeResolver = null
                        builder.resolvedScale = 0
                    }
                    // An undefined scale (0) is taken from the loader's scaleMode: fit or inside
                    // gives 2, and any other mode gives 1. A scale set on the request is kept.
                    if (defined.scale == 0) {
                        val scaleMode = loader.scaleMode
                        builder.scale = if (scaleMode == ScaleModes.fit || scaleMode == ScaleModes.inside) 2 else 1
                    }
                    // Unless the request defined precision 1, precision becomes 2, whether the
                    // request defined another value or none.
                    if (defined.precision != 1) {
                        builder.precision = 2
                    }
                    val built = builder.build()
                    owner = loader
                    label = 1
                    executed = Scopes.runScoped(LoaderTask(built, store, null, 7), this)
                    if (executed === state) {
                        return state
                    }
                }
                // A success paints its drawable. An error paints its drawable when present,
                // otherwise the painter is null. Any other ImageResult type throws
                // NoWhenBranchMatchedException().
                val imageResult = executed as ImageResult
                if (imageResult is SuccessResult) {
                    state = LoadedImage(loader.asPainter(imageResult.drawable), imageResult)
                } else {
                    if (imageResult !is ErrorResult) {
                        throw NoWhenBranchMatchedException()
                    }
                    val drawable = imageResult.drawable
                    state = ErrorImage(if (drawable != null) loader.asPainter(drawable) else noPainter, imageResult)
                }
                return state
            }
            // Kind 5 turns the settings JSON in owner into SessionSettings and writes them, with
            // the current time, to the fetcher's cache.
            5 -> {
                val fetcher = input as SettingsFetcher
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val json = owner as JSONObject
                    Log.d("FirebaseSessions", "Fetched settings: " + json)
                    // Each value is null unless it is present under app_quality. For example,
                    // {"app_quality":{"sessions_enabled":true,"cache_duration":3600}} gives
                    // enabled true, sampling rate and timeout null, and duration 3600.
                    var sessionTimeout: Int?
                    var samplingRate: Double?
                    var sessionsEnabled: Boolean?
                    if (json.has("app_quality")) {
                        val appQuality = json.get("app_quality") as JSONObject
                        sessionTimeout = null
                        samplingRate = null
                        sessionsEnabled = null
                        // Fields are read in order. If one throws JSONException, the fields
                        // already read keep their values and later ones stay null. The error is
                        // logged, not thrown.
                        try {
                            sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                                appQuality.get("sessions_enabled") as Boolean?
                            } else {
                                null
                            }
                            samplingRate = if (appQuality.has("sampling_rate")) {
                                appQuality.get("sampling_rate") as Double?
                            } else {
                                null
                            }
                            sessionTimeout = if (appQuality.has("session_timeout_seconds")) {
                                appQuality.get("session_timeout_seconds") as Int?
                            } else {
                                null
                            }
                            if (appQuality.has("cache_duration")) {
                                cacheDuration = appQuality.get("cache_duration") as Int?
                            }
                        } catch (e: JSONException) {
                            Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                        }
                    } else {
                        sessionsEnabled = null
                        samplingRate = null
                        sessionTimeout = null
                    }
                    val cache = fetcher.cache
                    // With no cache_duration, the fetcher's defaultCacheDuration applies.
                    val duration = if (cacheDuration != null) cacheDuration else SettingsFetcher.defaultCacheDuration
                    val fetchTime = fetcher.timeProvider.now().millis
                    val settings = SessionSettings(sessionsEnabled, samplingRate, sessionTimeout, duration, fetchTime)
                    label = 1
                    // Unit is returned when the cache update finishes without suspending.
                    if (cache.update(settings, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            else -> {
                // Kind 6 and above wait for frames in a loop, handing the frame clock a
                // FrameCallback over the AnimatedState in input. The body never completes on its
                // own and returns only the suspended marker.
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val scope: TaskScope
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    scope = owner as TaskScope
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = owner as TaskScope
                }
                // Hands a callback to the frame clock for every frame until it suspends
                do {
                    // The motion scale is read again from the scope's context for each frame, so
                    // each new callback gets the current value.
                    val motionScale = MotionDefaults.motionScale(scope.coroutineContext)
                    val callback = FrameCallback(input as AnimatedState, motionScale)
                    // owner and label are set before every wait, so a resumption finds the scope
                    // again and continues the loop.
                    owner = scope
                    label = 1
                } while (FrameClocks.frameClock(context).awaitFrame(callback, this) !== suspended)
                return suspended
            }
        }
    }

    /**
     * create uses this for kinds 0–3 to carry the template's owner into the new run.
     */
    constructor(owner: Any?, input: Any?, completion: SuspendContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.owner = owner
        this.input = input
    }
}
