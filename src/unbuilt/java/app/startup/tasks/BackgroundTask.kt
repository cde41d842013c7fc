/*
 * Runs one of nineteen small jobs, chosen by taskId, as a single suspendable call. Each job casts
 * payload to the type it expects, so a mismatched taskId and payload fails at the first cast with
 * a ClassCastException. The jobs are independent of each other: cache journal upkeep, lifecycle
 * and crash-handler hooks, bid-token expiry parsing, impression-data subscriptions, preference
 * clearing, markup classification, tracking-URL dispatch, temp-file cleanup, app set ID lookup and
 * weak-reference pruning. Any state they touch lives in the payload objects, not in this class.
 */
package app.startup.tasks

import ad.mediation.AdContainerState
import ad.mediation.AppSetIdProvider
import ad.mediation.DeviceModeCode
import ad.mediation.Logger
import ad.mediation.TempFileFilter
import android.util.Base64
import androidx.lifecycle.Lifecycle
import callbacks.Callback
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.google.android.gms.appset.AppSet
import com.google.firebase.messaging.s_2
import com.ironsource.mediationsdk.IronSource
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.b0_2
import com.moloco.sdk.internal.c0_2
import com.moloco.sdk.internal.ilrd.r_2
import com.moloco.sdk.internal.publisher.g0_2
import com.moloco.sdk.internal.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.n1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.n_2
import common.ListenerAdapter
import common.ServiceState
import holders.ObjectHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import model.Record
import org.json.JSONObject
import output.FallbackOutput
import registry.EntryFilters
import registry.Registry
import support.Runner
import support.TransformedFlow
import tracking.LifecycleTracker
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// Runs one of several small coroutine bodies, picked by taskId, on payload.
class BackgroundTask(private val payload: Any?, private val taskId: Int) : suspend (Any?) -> Any? {
    /**
     * The receiver is never read. Most branches return Unit; 4 returns the success or error result
     * it builds, 9 the detected markup type, 14 the byte total, 18 the Callable's result, and an
     * unknown id returns payload cast to Record.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (taskId)
        {
            0 -> {
                val cache = payload as DiskCache
                // Holding the cache's monitor keeps this trim-and-rebuild pass from interleaving
                // with other synchronized cache work; a closed or uninitialized cache makes the
                // whole invoke return Unit at once.
                synchronized(cache) {
                    if (!cache.initialized || cache.closed) return Unit
                    try {
                        // A trim failure is only recorded in trimFailed and does not stop the
                        // journal check below, so the two steps succeed or fail independently.
                        cache.trimToSize()
                    }
                    catch (e: IOException) {
                        cache.trimFailed = true
                    }
                    try {
                        // The journal is rewritten only once operationCount reaches 2000; for
                        // example 1999 skips the rewrite and 2000 triggers it.
                        if (cache.operationCount >= 2000) {
                            cache.rewriteJournal()
                        }
                    }
                    catch (e: IOException) {
                        // When the rewrite fails, the flag is set and journalWriter is replaced by
                        // the result of wrapping a new FallbackOutput, so later journal writes no
                        // longer target the failed journal.
                        cache.rebuildFailed = true
                        cache.journalWriter = g0_2.j(FallbackOutput())
                    }
                }
                Unit
            }
            1 -> {
                ((payload as ObjectHolder).target as Runner).run()
                Unit
            }
            2 -> {
                (payload as com.moloco.sdk.acm.services.a_2).a.a()
                Unit
            }
            3 -> {
                val tracker = payload as LifecycleTracker
                // compareAndSet from false to true lets only the first run register the observer;
                // any later run on the same tracker sees true and does nothing.
                if ((tracker.started as AtomicBoolean).compareAndSet(false, true))
                {
                    com.moloco.sdk.acm.services.b_2.b("ApplicationLifecycleTrackerServiceImpl", "Start observing application lifecycle events")
                    (tracker.lifecycle as Lifecycle).addObserver(tracker.observer as com.moloco.sdk.acm.services.a_2)
                }
                Unit
            }
            4 -> {
                val token = payload as String
                try {
                    // The text after the first ':' (up to any next ':') is split on '.', and its
                    // second piece is taken. For example "a:x.y.z" gives "x.y.z" and then "y". A
                    // missing ':' or '.' throws an index error, which the catch handles.
                    val encodedPart = token.split(':')[1].split(".")[1]
                    // Flag 0 is Base64.DEFAULT. The decoded bytes are read as UTF-8 JSON, and its
                    // numeric exp field becomes the expiry wrapped in the success result.
                    val bytes = Base64.decode(encodedPart, 0)
                    val json = String(bytes, Charsets.UTF_8)
                    val expiry = JSONObject(json).getLong("exp")
                    c0_2(com.moloco.sdk.internal.bidtoken.a_2(expiry))
                }
                catch (e: Exception) {
                    // Any failure, whether a bad index, invalid Base64, malformed JSON or a
                    // missing exp, becomes an error result carrying the exception text and code -1
                    // instead of propagating.
                    b0_2(q_2(e.toString(), -1))
                }
            }
            5 -> {
                val crashHandler = payload as com.moloco.sdk.internal.error.crash.b_2
                // The previous default handler is saved and replaced only while none has been
                // saved yet, so running this again leaves the installed handler as it is.
                if (crashHandler.b == null)
                {
                    crashHandler.b = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(com.moloco.sdk.internal.error.crash.a_2(crashHandler, 0))
                }
                Unit
            }
            6 -> {
                val service = payload as ServiceState
                // Reading the lazy value builds the provider list on first use; each provider is
                // then handled in turn, and a failed subscription does not stop the rest.
                val providers = (service.items as Lazy<*>).value as List<com.moloco.sdk.internal.ilrd.provider.c_2>

                for (provider in providers) {
                    val stateFlow = if (provider.a == 0) {
                        provider.e.value as StateFlow<*>
                    } else {
                        provider.e.value as StateFlow<*>
                    }

                    // Only an r_2 state leads to a subscription attempt; a p_2 state is logged
                    // with its text and a q_2 state is skipped.
                    when (val state = stateFlow.value as com.moloco.sdk.internal.ilrd.s_2) {
                        is com.moloco.sdk.internal.ilrd.p_2 -> {
                            MolocoLogger.warn("IlrdService", "Failed to subscribe to ${provider.a()} ILRD: ${state.a}")
                        }
                        is r_2 -> {
                            // Subscribing under the provider's lock keeps the attempt and the
                            // write to g together. A type-0 provider subscribes to
                            // max_revenue_events through the communicator, any other registers an
                            // impression data listener, and g becomes p_2 with the error text or
                            // q_2.
                            val result = synchronized(provider) {
                                if (provider.a == 0) {
                                    runCatching {
                                        // fails here when the AppLovin SDK is missing
                                        AppLovinCommunicatorMessage.b
                                        AppLovinCommunicator.getInstance(provider.b)
                                    }.map {
                                        it.subscribe(com.moloco.sdk.internal.ilrd.provider.b_2(provider), "max_revenue_events")
                                    }
                                } else {
                                    runCatching {
                                        IronSource.addImpressionDataListener(com.moloco.sdk.internal.ilrd.provider.e_2(provider))
                                    }
                                }.onFailure {
                                    provider.g.value = com.moloco.sdk.internal.ilrd.p_2(it.toString())
                                }.onSuccess {
                                    provider.g.value = com.moloco.sdk.internal.ilrd.q_2.a
                                }
                            }

                            val error = result.exceptionOrNull()

                            if (error != null) {
                                MolocoLogger.warn("IlrdService", "Failed to subscribe to ${provider.a()} ILRD: $error")
                            }

                            // On success the provider joins the subscribed set and its event flow
                            // is collected in the service scope through a TransformedFlow, so
                            // collection stops when that scope is cancelled.
                            if (result.isSuccess) {
                                (service.subscribed as MutableSet<com.moloco.sdk.internal.ilrd.provider.c_2>).add(provider)
                                val events = if (provider.a == 0) {
                                    provider.f.value as Flow<*>
                                } else {
                                    provider.f.value as Flow<*>
                                }
                                TransformedFlow(9, events, androidx.lifecycle.q_2(service, null, 4))
                                    .launchIn(service.scope as CoroutineScope)
                            }
                        }
                        is com.moloco.sdk.internal.ilrd.q_2 -> {}
                    }
                }

                Unit
            }
            7 -> {
                (payload as com.moloco.sdk.internal.services.d_2).a.edit().remove("ilrd_session_store").apply()
                Unit
            }
            8 -> {
                (payload as com.moloco.sdk.internal.services.init.i_2).a.edit().clear().commit()
                Unit
            }
            9 -> {
                val markup = payload as a0_2
                val adm = markup.c.a
                // Matching ignores case and goes in order: markup holding both "<VAST" and
                // "mraid.js" is VAST, markup with only "mraid.js" is MRAID, and anything else is
                // STATIC. The type is stored in f and also returned.
                val type = if (adm.contains("<VAST", true)) {
                    n_2.VAST
                } else if (adm.contains("mraid.js", true)) {
                    n_2.MRAID
                } else {
                    n_2.STATIC
                }
                markup.f = type
                type
            }
            10 -> {
                Unit
            }
            11 -> {
                val companion = payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2
                val state = companion.i
                val urls = state.items as ArrayList<*>?
                if (urls != null) {
                    x_2.g(state.tracker as n1_2, urls, null, 14)
                    state.items = null
                }
                companion.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2.a)
                Unit
            }
            12 -> {
                val decorator = payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2
                val holder = decorator.e
                val urls = holder.items as List<*>?
                if (urls != null) {
                    x_2.g(holder.tracker as n1_2, urls, null, 14)
                    holder.items = null
                }
                decorator.c.launch(
                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2(
                        decorator,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.a_2.DisplayStarted,
                        null,
                        0
                    )
                )
                Unit
            }
            13 -> {
                (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2)
                    .a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.b_2.c)
                Unit
            }
            14 -> {
                // The directory comes from a lazy value; when it is null the branch returns 0
                // without touching the file system.
                val directory = ((payload as s_2).d as Lazy<*>).value as File?
                var totalSize = 0L

                if (directory == null) {
                    0L
                } else {
                    // Stray temp files are deleted before the size pass, so they are never
                    // counted. listFiles returns null for a non-directory or on an I/O error, and
                    // that skips the loop.
                    val strayFiles = directory.listFiles(TempFileFilter())

                    if (strayFiles != null) {
                        for (file in strayFiles) {
                            Logger.warning("Cleaning up stray temp file during init: ${file.name}")

                            try {
                                file.delete()
                            } catch (e: Exception) {
                                Logger.error("Failed to delete temp file ${file.name} during init", e)
                            }
                        }
                    }

                    val files = directory.listFiles()

                    if (files != null) {
                        for (file in files) {
                            try {
                                // A cache_*.dat file counts only if its .meta companion exists.
                                // For example, cache_42.dat next to cache_42.meta adds its length,
                                // while an orphan cache_42.dat is deleted and adds nothing.
                                if (file.isFile && file.exists() && file.name.startsWith("cache_") && file.name.endsWith(".dat")) {
                                    val metaFile = File(file.parentFile, file.name.removeSuffix(".dat").plus(".meta"))

                                    if (metaFile.exists()) {
                                        totalSize += file.length()
                                    } else {
                                        Logger.warning("Metadata missing for ${file.name}, deleting data file.")
                                        file.delete()
                                    }
                                }

                                // The reverse check deletes a cache_*.meta whose .dat is gone. An
                                // error on one file is logged, and the loop moves on to the next.
                                if (file.isFile && file.exists() && file.name.startsWith("cache_") && file.name.endsWith(".meta")) {
                                    val dataFile = File(file.parentFile, file.name.removeSuffix(".meta").plus(".dat"))

                                    if (!dataFile.exists()) {
                                        Logger.warning("Data file missing for ${file.name}, deleting metadata file.")
                                        file.delete()
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.error("Error processing file during init: ${file.absolutePath}", e)
                            }
                        }
                    }

                    totalSize
                }
            }
            15 -> {
                val container = payload as AdContainerState
                try {
                    // An initialization error is logged and swallowed, so startup continues either
                    // way.
                    DeviceModeCode.initialize(container.context)

                    Logger.debug("OMSDK is initialized successfully!", null)
                } catch (e: Exception) {
                    Logger.error("OMSDK initialization exception", e)
                }
                Unit
            }
            16 -> {
                val provider = payload as AppSetIdProvider
                val context = provider.context

                try {
                    // If the client cannot be obtained, the result is null and no listener is
                    // added, but the locally loaded ID below is still stored.
                    val appSetIdInfo = try {
                        AppSet.getClient(context).appSetIdInfo
                    } catch (e: Exception) {
                        Logger.error("Cannot retrieve appSetId client", e)
                        null
                    }

                    if (appSetIdInfo != null) {
                        val callback = Callback(provider, 19)
                        appSetIdInfo.addOnSuccessListener(ListenerAdapter(callback, 22))
                    }
                } catch (e: Exception) {
                    Logger.error("Error requesting AppSetId", e)
                }

                (provider.idReference.value as AtomicReference<Any?>).set(provider.load(context))
                // Clearing job happens after the local ID is stored. A success listener registered
                // above runs on its own schedule, independent of this.
                provider.job = null

                Unit
            }
            17 -> {
                // Removal and the indexed pass run under Registry.lock so the list cannot change
                // in between. Each surviving reference's target, which may be null, is handed to
                // a_2.x.
                synchronized(Registry.lock) {
                    val entries = Registry.entries
                    entries.removeAll(EntryFilters.removalPredicate)

                    for (index in 0 until entries.size) {
                        val reference = entries[index] as WeakReference<*>
                        android.support.v4.media.session.a_2.x(reference.get())
                    }

                    Unit
                }
            }
            // Calls the Callable synchronously and returns its result; any exception it throws
            // propagates to the caller.
            18 -> {
                (payload as Callable<*>).call()
            }
            else -> payload as Record
        }
    }
}
