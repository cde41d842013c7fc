/*
 * Routes calls from many unrelated callback, provider and animation interfaces to whatever object
 * sits in delegate, while kind records which constructor built the holder. Several constructors
 * build that delegate themselves: a store-state holder, a cache, a set, a counter, a flag, audio
 * attributes, a long list, a thread pool or animation specs. Every interface method casts delegate
 * to the one type it needs, so a holder must only be used through the interface that matches its
 * delegate. Any other pairing fails with ClassCastException. delegate is the only state the
 * methods share: the store methods run a compare-and-set loop on it, and the download callback
 * streams a response body into the downloader's cache file.
 */
package app.shared

import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import animation.AnimVector
import animation.AnimationsProvider
import animation.FloatSpec
import animation.SpringFloatSpec
import animation.VectorizedSpec
import arrays.ArrayCopy
import audio.Api29Helper
import audio.Api32Helper
import audio.AudioAttributesConfig
import audio.AudioRenderer
import audio.DispatchTask
import collection.LongList
import com.bytedance.sdk.component.ZYk.oJ.WcQ
import com.bytedance.sdk.component.ZYk.oJ.ZYk_2
import com.bytedance.sdk.component.ZYk.oJ.awB
import com.bytedance.sdk.component.ZYk.oJ.tB
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.messaging.s_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import crash.SessionFileProvider
import crashsettings.Settings
import crashsettings.SettingsTransform
import datastore.DataState
import datastore.FinalState
import datastore.ReadErrorState
import datastore.StoreAction
import datastore.StoreContext
import datastore.StoreState
import datastore.UninitializedState
import dependencies.Dependency
import dependencies.DependencyHolder
import errors.Preconditions
import expiring.ExpiringCache
import flow.ObservableValue
import flow.StateFactory
import imageload.AsyncPainter
import imageload.LoadingState
import imaging.DrawableTarget
import inject.ObjectFactory
import inject.ObjectProvider
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject
import profiling.InstallDiagnostics
import report.ExitReport
import sessionfiles.SessionFiles
import settings.SettingsV3Transform
import tasks.SuspendTask
import threading.NamedThreadFactory
import timing.Clocks
import util.DefaultSettingsTransform
import util.Logger
import util.Platform
import videocache.CacheDownloader
import viewactions.ViewCommand
import viewcompat.OnApplyWindowInsetsListener
import viewcompat.WindowInsetsCompatResult

class TaggedHolder : OnApplyWindowInsetsListener, StoreAction, InstallDiagnostics, tB, InitListener, ObjectFactory,
    SessionFileProvider, ViewCommand, DrawableTarget, VectorizedSpec, AnimationsProvider {
    /**
     * Set by the constructors. The (kind, flag) constructor leaves it null, so any delegating
     * method throws until a caller assigns it.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Fixed at construction. Only the single-int constructor and get(index) branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * delegate stays null here, and flag is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Reads the current snapshot. It needs an ObservableValue holding a StoreState, which is what
     * kind 2 creates.
     */
    val currentState: StoreState
        get() = (delegate as ObservableValue<*>).value as StoreState

    constructor(kind: Int) {
        this.kind = kind
        // Kind 2 gives a state holder starting at UninitializedState, 14 an expiring cache on the
        // system clock, and 29 an insertion-ordered set. Any other kind, such as 0 or 7, gets an
        // AtomicInteger starting at 0.
        delegate = when (kind) {
            2 -> StateFactory.create(UninitializedState.instance)
            14 -> ExpiringCache(Clocks.system)
            15 -> com.moloco.sdk.internal.e_2()
            29 -> LinkedHashSet<Any>()
            else -> AtomicInteger(0)
        }
    }

    /**
     * kind is always 17 here, whatever the initial value.
     */
    constructor(initial: Boolean) {
        kind = 17
        delegate = AtomicBoolean(initial)
    }

    /**
     * Content type, flags and usage are always applied.
     */
    constructor(config: AudioAttributesConfig) {
        kind = 21
        val builder =
            AudioAttributes.Builder().setContentType(config.contentType).setFlags(config.flags).setUsage(config.usage)
        // Capture policy needs API 29 and spatialization behavior needs API 32, since those
        // builder calls only exist there. On older devices those config fields are silently
        // ignored.
        val sdkInt = Platform.sdkInt
        if (sdkInt >= Build.VERSION_CODES.Q) {
            Api29Helper.setAllowedCapturePolicy(builder, config.allowedCapturePolicy)
        }
        if (sdkInt >= Build.VERSION_CODES.S_V2) {
            Api32Helper.setSpatializationBehavior(builder, config.spatializationBehavior)
        }
        delegate = builder.build()
    }

    /**
     * A null array gives an empty list with capacity 16. Otherwise the values are copied first, so
     * later writes to the caller's array never reach the list.
     */
    constructor(values: LongArray?) {
        kind = 9
        val list: LongList
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            list = LongList(copy.size)
            // The insertion point is the list's current size, so the new values are appended after
            // any existing elements.
            val start: Int = list.size
            if (start < 0) {
                Preconditions.throwIndexOutOfBounds("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val required: Int = copy.size + start
                val content: LongArray = list.content
                // Capacity grows to the larger of the exact need and 1.5 times the current length.
                // For example, content length 10 and required 12 gives max(12, 15) = 15.
                if (content.size < required) {
                    list.content =
                        Arrays.copyOf(
                            content,
                            Math.max(required, content.size * 3 / 2),
                        )
                }
                val target: LongArray = list.content
                val currentSize: Int = list.size
                // Shifts existing elements right to open a gap only when inserting before the end.
                // For an append, start equals size and no shift happens.
                if (start != currentSize) {
                    ArrayCopy.copyInto(
                        target,
                        target,
                        copy.size + start,
                        start,
                        currentSize,
                    )
                }
                // Fills the gap with the copied values. The size is bumped only after both copies
                // are done.
                ArrayCopy.copyInto(
                    copy,
                    target,
                    start,
                    0,
                    copy.size,
                )
                list.size += copy.size
            }
        } else {
            list = LongList(16)
        }
        delegate = list
    }

    /**
     * Core size 0 with a SynchronousQueue means every task is handed straight to a thread, and a
     * new thread is made whenever none is idle. Idle threads end after 60 seconds, so an unused
     * pool shrinks to zero threads.
     */
    constructor(threadFactory: NamedThreadFactory) {
        kind = 24
        delegate =
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                threadFactory,
            )
    }

    /**
     * Uses the threshold-aware provider when threshold is given. Otherwise a nested kind 25 holder
     * supplies a spring spec with the same value. valueAt, getDuration, getPosition and
     * getVelocity all forward to the spec stored here, so they require a kind 27 holder.
     */
    constructor(value: Float, threshold: AnimVector?) {
        kind = 27
        val animations: AnimationsProvider
        if (threshold != null) {
            animations = com.facebook.c0_2(value, threshold)
        } else {
            animations = TaggedHolder(value)
        }
        val spec = s_2()
        spec.a = animations
        delegate = spec
    }

    /**
     * The second spring argument is fixed at 0.01f. get(index) later returns this spec.
     */
    constructor(value: Float) {
        kind = 25
        delegate = SpringFloatSpec(value, 0.01f)
    }

    /**
     * This and the other directory and file getters all read from a SessionFiles delegate.
     */
    override fun getFile(): File = (delegate as SessionFiles).file

    override fun valueAt(time: Long, value1: AnimVector, value2: AnimVector, value3: AnimVector): AnimVector =
        (delegate as s_2).b(
            time,
            value1,
            value2,
            value3,
        )

    /**
     * The index is ignored, so every index returns the same spec object. The two branches differ
     * only in the cast.
     */
    override fun get(index: Int): FloatSpec {
        return when (kind) {
            25 -> delegate as SpringFloatSpec
            else -> delegate as FloatSpec
        }
    }

    /**
     * Returns null when there is no data entry, instead of failing as getDataFile would.
     */
    override fun getResult(): ExitReport? {
        val entry = (delegate as SessionFiles).dataEntry
        return if (entry != null) entry.report as ExitReport else null
    }

    override fun logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes with no name here, such as 9, log an empty message.
     */
    override fun onResult(code: Int, data: Any?) {
        val message: String
        message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged at error level with data cast to the Throwable. All other
        // codes log at debug level. Either way, the code is then passed to the receiver's
        // setResultCode.
        if (code != 6) {
            if (code != 7) {
                if (code != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, (data as Throwable?))
                }
            } else {
                Log.e("ProfileInstaller", message, (data as Throwable?))
            }
        } else {
            Log.e("ProfileInstaller", message, (data as Throwable?))
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun setIcon(drawable: Drawable?) {
        val painter = delegate as AsyncPainter
        // A null drawable still updates the state, with a null painter.
        painter.updateState(LoadingState(if (drawable != null) painter.toPainter(drawable) else null))
    }

    override fun getDuration(value1: AnimVector, value2: AnimVector, value3: AnimVector): Long =
        (delegate as s_2).g(
            value1,
            value2,
            value3,
        )

    /**
     * Asks the provider on every call and wraps the result, so each call yields a new holder
     * around whatever the provider returns.
     */
    override fun get(): Any {
        val dependency = (delegate as ObjectProvider).get() as Dependency
        return DependencyHolder(dependency)
    }

    /**
     * Unlike getResult, this assumes the data entry exists.
     */
    override fun getDataFile(): File = (delegate as SessionFiles).dataEntry.file as File

    override fun getPosition(time: Long, value1: AnimVector, value2: AnimVector, value3: AnimVector): AnimVector =
        (delegate as s_2).i(
            time,
            value1,
            value2,
            value3,
        )

    override fun getCacheDir(): File = (delegate as SessionFiles).cacheDir

    override fun getTempDir(): File = (delegate as SessionFiles).tempDir

    override fun getLogDir(): File = (delegate as SessionFiles).logDir

    /**
     * Acts only when behavior.r(view) accepts the view. The view is then slid fully aside by its
     * width and made transparent.
     */
    override fun dismissView(view: View): Boolean {
        val behavior = delegate as SwipeDismissBehavior<View>
        if (behavior.r(view)) {
            val isRtl = view.layoutDirection == 1
            val direction: Int = behavior.d
            // Direction 0 in right-to-left layout, or direction 1 in left-to-right, moves the view
            // left. For example, direction 0, left-to-right, width 300 gives an offset of +300.
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) {
                    -view.width
                } else {
                    view.width
                },
            )
            view.alpha = 0.0f
            return true
        } else {
            return false
        }
    }

    override fun getVelocity(value1: AnimVector, value2: AnimVector, value3: AnimVector): AnimVector =
        (delegate as s_2).n(
            value1,
            value2,
            value3,
        )

    override fun invoke2(context: StoreContext): Any? = (delegate as SuspendTask).invoke(context)

    /**
     * Network failures are reported as 30000 with the exception message.
     */
    override fun oJ(call: ZYk_2?, e: IOException) {
        val downloader = delegate as CacheDownloader
        CacheDownloader.notifyFailure(downloader, 30000, e.message)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompatResult): WindowInsetsCompatResult {
        val impl = insets.impl
        val layout = delegate as CoordinatorLayout
        // Does nothing unless the insets differ from those the layout already stores. This avoids
        // repeated relayouts for identical insets.
        if (!Objects.equals(layout.n, insets)) {
            layout.n = insets
            val hasTopInset: Boolean = insets.getTopInset() > 0
            layout.o = hasTopInset
            // The layout skips drawing only when there is no top inset and no background.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                var index = 0
                // Each fitting child's behavior gets the insets left by the ones before it, until
                // one consumes them.
                var dispatched = insets
                while (index < childCount) {
                    val child: View = layout.getChildAt(index)
                    val behavior = (child.layoutParams as ChildLayoutParams).behavior
                    if (child.fitsSystemWindows && behavior != null) {
                        dispatched = behavior.onApplyWindowInsets(layout, child, dispatched)
                        if (dispatched.impl.isConsumed()) {
                            break
                        }
                    }
                    index += 1
                }
            }
            // Requests a new layout so that children are measured against the new insets.
            layout.requestLayout()
        }
        // Returns the insets unchanged, so the layout does not consume them.
        return insets
    }

    override fun onInitFailed(error: IronSourceError) {
        val callback = delegate as InitializationCompleteCallback
        // Forwards only the error message to the callback.
        callback.onInitializationFailed(error.getErrorMessage())
    }

    override fun onInitSuccess() {
        // The shared flag is set before the callback fires, so code reacting to success already
        // sees it true.
        IronSourceMediationAdapter.a.set(true)
        val callback = delegate as InitializationCompleteCallback
        callback.onInitializationSucceeded()
    }

    override fun getDownloadFile(): File = (delegate as SessionFiles).downloadFile

    /**
     * value reaches the target only when enabled is true. false does nothing.
     */
    fun applyFlag(value: Int, enabled: Boolean) {
        val target: com.moloco.sdk.internal.e_2 =
            delegate as com.moloco.sdk.internal.e_2
        if (enabled) {
            target.d(value)
        }
    }

    override fun release() {
        delegate as s_2
    }

    /**
     * The error is always logged. It is dispatched as event 6 only when the dispatcher has a
     * handler, and then runs on that handler's thread.
     */
    fun onSinkError(error: Exception) {
        val tag: String = "MediaCodecAudioRenderer"
        val message: String = "Audio sink error"
        Logger.logError(tag, message, error)
        val dispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler: Handler? = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, error, 6))
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        val transform: SettingsTransform
        val settingsVersion: Int = json.getInt("settings_version")
        transform =
            if (settingsVersion != 3) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                )
                DefaultSettingsTransform(0)
            } else {
                SettingsV3Transform(9)
            }
        return transform
            .buildFromJson(
                delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.e_2,
                json,
            )
    }

    /**
     * A lock-free update: the new state is computed from the current one and retried until
     * compareAndSet succeeds without another thread changing the value in between.
     */
    fun updateState(newState: StoreState) {
        val stateHolder = delegate as ObservableValue<Any?>
        var current: Any?
        do {
            current = stateHolder.value
            val state = current as StoreState
            val next: StoreState
            // A read error or uninitialized state is always replaced.
            if (state !is ReadErrorState) {
                if (state != UninitializedState.instance) {
                    if (state !is DataState) {
                        if (state !is FinalState) {
                            throw NoWhenBranchMatchedException()
                        }
                        next = state
                    } else if (newState.version <= state.version) {
                        next = state
                    } else {
                        next = newState
                    }
                } else {
                    next = newState
                }
            } else {
                next = newState
            }
        } while ((!stateHolder.compareAndSet(current, next)))
    }

    override fun oJ(call: ZYk_2?, response: WcQ?) {
        val downloader = delegate as CacheDownloader
        // A null response is reported as 30002 and skips all cleanup in finally.
        if (response == null) {
            CacheDownloader.notifyFailure(downloader, 30002, "response is empty")
            return
        }
        var stream: InputStream? = null
        var body: awB? = null
        try {
            // An unsuccessful response is reported with the response's own code and message.
            downloader.successful = response.ex()
            if (!downloader.successful) {
                CacheDownloader.notifyFailure(downloader, response.tB(), response.Pfn())
            } else {
                body = response.ba()
                if (downloader.successful && body != null) {
                    // totalLength is an absolute file end, which covers resumed downloads. For
                    // example, startOffset 1000 and a body of 5000 gives 6000.
                    downloader.totalLength = body.oJ() + downloader.startOffset
                    stream = body.tB()
                }
                if (stream != null) {
                    // Bytes go into an 8192-byte buffer. Each filled buffer is written at
                    // writeOffset, and the buffer is then refilled from index 0.
                    val buffer = ByteArray(8192)
                    var writeOffset: Long = downloader.startOffset
                    var totalRead = 0L
                    reading@ while (true) {
                        var filled = 0
                        while (true) {
                            val read = stream.read(buffer, filled, 8192 - filled)
                            // End of stream ends both loops.
                            if (read == -1) {
                                downloader.tracker.eZI()
                                break@reading
                            }
                            filled += read
                            totalRead += read.toLong()
                            // Write out each full buffer and the final partial one.
                            val flush =
                                totalRead % 8192L == 0L || totalRead == downloader.totalLength - downloader.startOffset
                            downloader.tracker.si()
                            downloader.tracker.eZI()
                            if (flush) {
                                // Seek and write run under the downloader's lock, so other users
                                // of the cache file cannot move the file position between them.
                                synchronized(downloader.lock) {
                                    val cacheFile = downloader.cacheFile
                                    val position = writeOffset.toInt()
                                    downloader.tracker.si()
                                    // A failed seek or write ends the download through the
                                    // outer catch, which reports it.
                                    cacheFile.seek(position.toLong())
                                    cacheFile.write(buffer, 0, filled)
                                    // Advances by exactly the bytes written, so the next buffer
                                    // lands right after this one.
                                    writeOffset += filled.toLong()
                                }
                                // Leaves the inner loop so that filled resets to 0 for the next
                                // buffer.
                                break
                            }
                        }
                    }
                } else {
                    // A successful response with no body stream is reported as 30003.
                    CacheDownloader.notifyFailure(downloader, 30003, "input_stream is empty")
                }
            }
        } catch (e: Throwable) {
            // Any error while reading or writing is reported as 30001 with its message.
            CacheDownloader.notifyFailure(downloader, 30001, e.message)
        } finally {
            // The stream, body and response are always closed. Completion is signalled only when
            // the response succeeded and the file's length equals totalLength, such as 6000 in the
            // earlier example. Errors during cleanup are swallowed.
            try {
                stream?.close()
                body?.close()
                response.close()
                if (downloader.successful && downloader.file.length() == downloader.totalLength) {
                    CacheDownloader.notifyComplete(downloader)
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
