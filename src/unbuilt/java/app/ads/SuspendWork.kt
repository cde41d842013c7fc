/*
 * Runs one of four suspend tasks chosen by kind, each casting the untyped payload, holder, target
 * and extra slots to the types that task needs. Kind 0 publishes a new Timeout state. Kind 1
 * stores an event record and then triggers follow-up work. The remaining kinds run a load step
 * while preparing media in a parallel coroutine on the given scope, then report the outcome to a
 * callback.
 */
package app.ads

import android.database.sqlite.SQLiteException
import androidx.compose.runtime.MutableState
import app.events.EventHolder
import app.interaction.StateUpdater
import app.interaction.Timeout
import app.mapping.ModelMapper
import app.work.PendingWork
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.b0_2
import com.moloco.sdk.internal.c0_2
import com.moloco.sdk.internal.ilrd.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.k
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.util.ArrayList

// One of four suspend tasks, picked by kind; the slots hold that task's inputs.
class SuspendWork(
    private val kind: Int,
    private val timeout: Long,
    private var payload: Any?,
    private var holder: Any?,
    private var target: Any?,
    private var extra: Any?
) {
    /**
     * A slot that does not hold the type expected for kind throws ClassCastException, and any kind
     * other than 0, 1 or 2 runs the last branch.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val suppress = holder as MutableState<() -> Boolean>
                val enabled = target as MutableState<Timeout>
                val updater = extra as StateUpdater
                // The delay applies only when the suppress lambda currently returns true;
                // otherwise the Timeout is built at once.
                if (suppress.value()) {
                    delay(DelayConfig.delayMillis)
                }
                val tick = Timeout(timeout)
                // The updater receives the new Timeout before it is written into enabled, so
                // observers of that state see it only after the update has run.
                updater.update(tick)
                enabled.value = tick
            }
            1 -> {
                val h = holder as EventHolder
                try {
                    val raw = payload as String
                    val pol = target as com.moloco.sdk.acm.db.c_2
                    val rules = extra as ArrayList<*>
                    // The record is built from 0L, the raw payload, the current wall-clock time in
                    // milliseconds, the target, the timeout and the rules list.
                    val record = com.moloco.sdk.acm.db.b_2(
                        0L,
                        raw,
                        System.currentTimeMillis(),
                        pol,
                        timeout,
                        rules
                    )
                    val dao = h.storage as com.moloco.sdk.acm.db.h_2
                    // Pending work and the next holder run only after this write returns, so a
                    // failed write skips both.
                    dao.a(record)
                    (h.pending as PendingWork).execute()
                    (h.next as EventHolder).process()
                } catch (e: SQLiteException) {
                    // SQLiteException is caught before the general Exception, and both are only
                    // logged, so invoke returns normally after a failure.
                    com.moloco.sdk.acm.services.b_2.b("EventProcessor", "Database error: ${e.message}")
                } catch (e: Exception) {
                    com.moloco.sdk.acm.services.b_2.b("EventProcessor", "Unexpected error while processing event: ${e.message}")
                }
            }
            2 -> {
                val cb = extra as h_2
                val loader = target as f_2
                val vr = loader.a
                val exporter = loader.c
                // If f already holds a c0_2, the callback's a is called and no load is repeated.
                if (loader.f is c0_2<*>) {
                    cb.a()
                    return
                }
                // A null b falls back to the literal tag, so exporter.i always receives a non-null
                // string.
                val tag = vr.d.b ?: "UNKNOWN_MTID"
                val loadRes = exporter.i(vr.a, tag, true)
                val mediaConfig = vr.d?.a?.i?.let { ModelMapper.map(it) }
                // Media preparation runs alongside the VAST render below
                val mediaJob = scope.async(
                    block = e_2(timeout, mediaConfig, loader, null, 1) as suspend CoroutineScope.() -> f0_2
                )
                // The media job is already running when this result is checked, so media work
                // overlaps the render step; on a b0_2 result, the job and the error go to
                // loader.b.
                val renderRes = when (loadRes) {
                    is c0_2<*> -> loadRes.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
                    is b0_2<*> -> {
                        loader.b(mediaJob, cb, loadRes.a as c_2)
                        return
                    }
                }
                val lateRes = exporter.h(renderRes, timeout)
                when (lateRes) {
                    is b0_2<*> -> {
                        MolocoLogger.debug("VastAdLoad", "main VAST ad didn't load due to failure or timeout")
                        val perr = lateRes.a as k
                        // Only the three media-file timeout errors reach the timeout path below,
                        // and every other error goes to loader.b with the media job.
                        if (perr != k.VAST_AD_LOAD_MEDIA_FILE_TIMEOUT_ERROR &&
                            perr != k.VAST_AD_LOAD_MEDIA_FILE_TIMEOUT_NOT_ENOUGH_PLAYABLE_ERROR &&
                            perr != k.VAST_AD_LOAD_MEDIA_FILE_UNABLE_TO_DETERMINE_TIMEOUT_ERROR
                        ) {
                            loader.b(mediaJob, cb, lateRes.a as c_2)
                            return
                        }
                        // Media timeouts are reported as an internal load timeout
                        val error = lateRes.a as c_2
                        // The media job is cancelled because nothing will await it, and f keeps
                        // the original error while the callback receives the internal timeout
                        // code.
                        mediaJob.cancel()
                        val timeoutError = a_2.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                        loader.f = b0_2(error)
                        cb.f(timeoutError)
                        return
                    }
                    is c0_2<*> -> {}
                }
                // Media preparation is awaited only after the render step succeeded.
                val config = mediaJob.await()
                val ok = c0_2(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2.a(renderRes, config)
                )
                // f and g are set before cb.a() runs, so the callback sees the loaded state.
                loader.f = ok
                loader.g.value = true
                cb.a()
            }
            else -> {
                val cb = extra as h_2
                val loader = target as k0_2
                // If g already holds a c0_2, the callback's a is called and no load is repeated.
                if (loader.g is c0_2<*>) {
                    cb.a()
                    return
                }
                // The status job and the web job both start before either is awaited, so they run
                // at the same time.
                val statusJob = scope.async(
                    block = com.moloco.sdk.internal.services.analytics.a_2(timeout, loader, null, 2) as suspend CoroutineScope.() -> Any?
                )
                val mediaConfig = loader.b?.d?.a?.i?.let { ModelMapper.map(it) }
                val webJob = scope.async(
                    block = n_2(timeout, mediaConfig, loader, null) as suspend CoroutineScope.() -> f0_2
                )
                val result = try {
                    statusJob.await()
                } catch (e: TimeoutCancellationException) {
                    webJob.cancel()
                    val timeoutError = a_2.MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                    loader.g = b0_2(d_2.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR)
                    cb.f(timeoutError)
                    return
                }
                when (result) {
                    // A null status result is reported as a load timeout.
                    null -> {
                        cb.f(a_2.MRAID_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                        webJob.cancel()
                        return
                    }
                    is b0_2<*> -> {
                        // The error reaches the callback before the web job is cancelled.
                        cb.a(result.a as c_2)
                        webJob.cancel()
                        return
                    }
                    !is c0_2<*> -> throw NoWhenBranchMatchedException()
                }
                val ad = (result as c0_2<*>).a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.g_2
                val config = webJob.await()
                // The ad is copied with the web job's config and stored in g, and e is set to true
                // before the callback runs.
                loader.g = c0_2(ad.copy(config))
                loader.e.value = true
                cb.a()
            }
        }
    }
}
