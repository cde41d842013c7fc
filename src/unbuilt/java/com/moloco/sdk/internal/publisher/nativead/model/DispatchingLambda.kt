/*
 * Runs one of many unrelated small jobs behind a single zero-argument function object, chosen by
 * the integer `kind`. `invoke` branches on `kind`, casts `captured` to the type that branch
 * expects and returns that branch's value, or Unit for branches that only have side effects. Each
 * caller must pair a kind with a captured value of the matching type, because a mismatch only
 * shows up as a ClassCastException when `invoke` runs. Nothing is cached: every call repeats the
 * branch's work. Kind 18 temporarily overwrites static fields on `k0.s_2` and puts them back
 * afterwards.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import A3.l0_2

import Q7.n0
import Q7.q0_2

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection

import androidx.compose.ui.platform.AndroidComposeView

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.PublisherAction
import com.moloco.sdk.internal.services.ResourceConfigService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CombineStatesLambda
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererProgressHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdShowingView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RendererDispatchingLambda
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamResources
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.TemplateAdStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.TemplateEventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionAdEvent

import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.text.BreakIterator
import java.util.Collections

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda

import m0.C_2
import m0.t_2

import q7.u_2
import q7.z_2

/**
 * `captured` holds the single input a branch works on, and `kind` picks the branch; any value from
 * 0 to 28 has its own case, and every other value, negatives included, goes to the final else
 * branch.
 */
class DispatchingLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Wraps an arbitrary block as kind 12, so invoking this object runs the block and expects a
     * List back.
     */
    constructor(block: () -> Any?) : this(block, 12)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val lists = captured as NativeAdLists
            // Applies `z_2.M` pairwise from left to right, so the first two lists are combined
            // innermost and the fourth list last.
            z_2.M(z_2.M(z_2.M(lists.firstList, lists.secondList), lists.thirdList), lists.fourthList)
        }
        // Reads a boolean resource by a fixed id from the service's context; Android throws
        // Resources.NotFoundException if that id is missing.
        1 -> (captured as ResourceConfigService).context.getResources().getBoolean(2131034119)
        2 -> run {
            val holder = captured as AdRendererStateHolder
            // Kinds 2, 3, 6 and 10 share this shape: the holder's own flow and its source's flow
            // go through `l0_2` with a CombineStatesLambda whose last argument (1 to 4) differs
            // per kind, and the result goes to `n0.u` in the holder's scope.
            n0.u(
                l0_2(holder.stateFlow, holder.source.stateFlow, CombineStatesLambda(3, null, 1)),
                holder.scope,
                q0_2.a,
                false,
            )
        }
        3 -> run {
            val viewState = captured as AdRendererViewState
            n0.u(
                l0_2(viewState.stateFlow, viewState.source.currentStateFlow(), CombineStatesLambda(3, null, 2)),
                viewState.scope,
                q0_2.a,
                false,
            )
        }
        4 -> run {
            val resources = captured as StreamResources
            // Only the three references are set to null here; nothing is closed or notified.
            resources.activeSource = null
            resources.activeSink = null
            resources.activeCallback = null
            Unit
        }
        // The `?.` call skips notification entirely when no listener is set.
        5 -> run {
            (captured as AdShowingView).adShowListener?.onShown()
            Unit
        }
        6 -> run {
            val holder = captured as TemplateAdStateHolder
            n0.u(
                l0_2(holder.stateFlow, holder.source.stateFlow, CombineStatesLambda(3, null, 3)),
                holder.scope,
                q0_2.a,
                false,
            )
        }
        7 -> run {
            // For example, handlers A with names {x, y} and B with {y} give {x: [A], y: [A, B]}; a
            // name declared by several handlers becomes one key, and `eventNames()` is called
            // again for every handler on every name.
            val holder = captured as S1.c_2
            val handlers = holder.b as Set<TemplateEventHandler>
            // Map each event name to the handlers that declare it
            handlers.flatMap { it.eventNames() }.associateWith { eventName ->
                handlers.filter { it.eventNames().contains(eventName) }
            }
        }
        8 -> run {
            (captured as PublisherAction).execute()
            Unit
        }
        9 -> run {
            // Tracking is sent before the event is raised, so if `track` throws, `onEvent` is
            // never reached.
            val controller = captured as CompanionAdController
            controller.tracker.track(controller.trackingData)
            controller.onEvent(CompanionAdEvent)
            Unit
        }
        10 -> run {
            // This holder's own flow comes from the static `stateFlowOf(holder)` rather than from
            // a property, unlike kinds 2, 3 and 6.
            val holder = captured as AdRendererProgressHolder
            n0.u(
                l0_2(AdRendererProgressHolder.stateFlowOf(holder), holder.source.stateFlow, CombineStatesLambda(3, null, 4)),
                holder.scope,
                q0_2.a,
                false,
            )
        }
        11 -> run {
            // Returns the `http.agent` system property, or an empty string when the property is
            // null, when `L7.r_2.O` returns true for it, or when reading it throws; a thrown
            // exception is logged and never propagated.
            var userAgent = ""
            try {
                val property = System.getProperty("http.agent")
                if (property != null && !L7.r_2.O(property)) {
                    userAgent = property
                }
            } catch (e: Exception) {
                MolocoLogger.error("WebBrowserUserAgentService", e.toString())
            }
            userAgent
        }
        12 -> {
            // Only SSLPeerUnverifiedException is replaced by `u_2.b`; every other exception from
            // the block, or a ClassCastException from a result that is not a List, propagates to
            // the caller.
            try {
                (captured as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                u_2.b
            }
        }
        13 -> (captured as h0.d_2).b
        14 -> (captured as h0.g_2).g()
        15 -> k3.a_2(captured as k3.b_2)
        16 -> run {
            // `e!!` throws NullPointerException when `e` is null, and the map throws
            // ClassCastException on any certificate that is not an X509Certificate.
            val handshake = (captured as k8.k_2).e!!
            (handshake.a() as Iterable<Certificate>).map { it as X509Certificate }
        }
        17 -> run {
            // Clearing `drawScope.c` before calling `cache.c` is what lets the check below tell
            // whether the block set it. `node.h` is reset whether or not `cache` exists, but stays
            // set if the exception is thrown.
            val node = captured as m0.f_2
            val cache = node.f
            if (cache != null) {
                val params = node.g
                val drawScope = cache.b
                drawScope.b = params
                drawScope.c = null
                cache.c.invoke(drawScope)
                if (drawScope.c == null) {
                    throw IllegalStateException("DrawResult not defined, did you forget to call onDraw?")
                }
            }
            node.h = false
            Unit
        }
        18 -> run {
            val node = captured as t_2
            // First pass over the children: the old `u` is kept in `v_4` and `u` gets
            // Int.MAX_VALUE as a marker, while `P` moves from 2 to 3 and other values stay as they
            // are.
            node.w = 0
            val children = node.l()
            val childCount = children.d
            if (childCount > 0) {
                val content = children.b
                var index = 0
                do {
                    val child = content[index] as t_2
                    child.v_4 = child.u
                    child.u = Int.MAX_VALUE
                    if (child.P == 2) {
                        child.P = 3
                    }
                } while (++index < childCount)
            }
            // `k0.s_2.c` and `k0.s_2.b` are set from the snapshot only while `snapshot.g` runs,
            // and the saved values are written back after it returns.
            val snapshot = node.y.R()
            val scope = k0.s_2.a
            val owner = (snapshot.f as m0.r_2).b.q
            val previousCount = k0.s_2.c
            val previousOwner = k0.s_2.b
            k0.s_2.c = snapshot.d
            k0.s_2.b = owner
            (snapshot.g as (Any?) -> Any?).invoke(scope)
            k0.s_2.c = previousCount
            k0.s_2.b = previousOwner
            // The children are read again because the block may have changed them. For example, a
            // child whose old `u` was 3 and that the block sets to 5 triggers `x()` and `n()`. If
            // the block leaves it untouched, `u` is still MAX_VALUE, so `child.u()` is called too.
            // If the block sets it back to 3, nothing is called.
            val updatedChildren = node.l()
            val updatedCount = updatedChildren.d
            if (updatedCount > 0) {
                val updatedContent = updatedChildren.b
                var updatedIndex = 0
                do {
                    val child = updatedContent[updatedIndex] as t_2
                    if (child.v_4 != child.u) {
                        node.x()
                        node.n()
                        if (child.u == Int.MAX_VALUE) {
                            child.u()
                        }
                    }
                    child.s.c = false
                } while (++updatedIndex < updatedCount)
            }
            Unit
        }
        19 -> run {
            (captured as m0.z_2).g?.a0()
            Unit
        }
        20 -> run {
            (captured as (Any?) -> Any?).invoke(m0.z_2.x)
            Unit
        }
        21 -> run {
            val node = captured as C_2
            // Hands the node to the `h` method of its own `c` field.
            node.c.h(node)
            Unit
        }
        22 -> kotlin.jvm.internal.l_2.a(captured as Array<*>)
        23 -> s0.c_2((captured as s0.k_2).b)
        24 -> run {
            // Collects roots from two places: directory URLs returned for the empty resource name,
            // of which only `file:` URLs are kept, and jar files found through their
            // META-INF/MANIFEST.MF entries. `q7.m_2.s0` merges the two lists into the result.
            val loader = captured as ClassLoader
            val fileRoots = Collections.list(loader.getResources("")).mapNotNull { url ->
                if (url.protocol != "file") {
                    null
                } else {
                    p7.i_2(u8.l_2.a, u4.g_2.k(File(url.toURI())))
                }
            }
            val jarRoots = Collections.list(loader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val urlString = url.toString()
                if (!L7.r_2.T(urlString, "jar:file:", false)) {
                    return@mapNotNull null
                }
                // The search for "!" starts at index 6, and `substring(4, …)` drops the leading
                // "jar:". For example, "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" yields
                // "file:/a/b.jar".
                val suffixStart = L7.j.g0(6, urlString, "!")
                if (suffixStart == -1) {
                    return@mapNotNull null
                }
                val zipPath = u4.g_2.k(File(URI.create(urlString.substring(4, suffixStart))))
                val fileSystem = u8.l_2.a
                val zipFileSystem = fileSystem.j(zipPath).use { fileHandle ->
                    var scanOffset = fileHandle.t() - 22
                    if (scanOffset < 0L) {
                        throw IOException("not a zip: size=" + fileHandle.t())
                    }
                    val stopOffset = Math.max(scanOffset - 65536L, 0L)
                    lateinit var record: v8.a_2
                    var commentByteCount = 0
                    // Scan backwards for the end of central directory signature
                    while (true) {
                        val source = F7.a_2.o(fileHandle.u(scanOffset))
                        try {
                            if (source.y() == 101010256) {
                                // Archives split across disks are rejected: both disk numbers must
                                // be 0 and the entry count for this disk must equal the total.
                                // `skip(4)` passes over the central directory size, and the offset
                                // is masked so it is read as unsigned 32 bits.
                                val diskNumber = source.A().toInt() and 0xffff
                                val centralDirectoryDisk = source.A().toInt() and 0xffff
                                val entryCount = (source.A().toInt() and 0xffff).toLong()
                                val totalEntryCount = (source.A().toInt() and 0xffff).toLong()
                                if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                source.skip(4L)
                                val centralDirectoryOffset = source.y().toLong() and 0xffffffffL
                                commentByteCount = source.A().toInt() and 0xffff
                                record = v8.a_2(entryCount, centralDirectoryOffset, commentByteCount)
                                source.B(commentByteCount)
                                break
                            }
                        } finally {
                            source.close()
                        }
                        scanOffset--
                        if (scanOffset < stopOffset) {
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                    }
                    // The zip64 locator sits 20 bytes before the end record and is only looked for
                    // when that position is above 0. When it is found, the zip64 record's 64-bit
                    // count and offset replace the 16/32-bit ones, while the comment length is
                    // kept.
                    val zip64LocatorOffset = scanOffset - 20
                    if (zip64LocatorOffset > 0L) {
                        F7.a_2.o(fileHandle.u(zip64LocatorOffset)).use { locator ->
                            // Zip64 end of central directory locator signature
                            if (locator.y() == 117853008) {
                                val centralDirectoryDisk = locator.y()
                                val zip64RecordOffset = locator.z()
                                // The third value read from the locator is the total disk count,
                                // which must be 1.
                                if (locator.y() != 1 || centralDirectoryDisk != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                F7.a_2.o(fileHandle.u(zip64RecordOffset)).use { zip64 ->
                                    val signature = zip64.y()
                                    if (signature != 101075792) {
                                        throw IOException(
                                            "bad zip: expected " + v8.h_2.c(101075792) + " but was " + v8.h_2.c(signature)
                                        )
                                    }
                                    // Skips the 8-byte record size and the two 2-byte version
                                    // fields so the next read lands on the disk numbers.
                                    zip64.skip(12L)
                                    val diskNumber = zip64.y()
                                    val recordDisk = zip64.y()
                                    val entryCount = zip64.z()
                                    if (entryCount != zip64.z() || diskNumber != 0 || recordDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips the 8-byte central directory size to reach its offset.
                                    zip64.skip(8L)
                                    val centralDirectoryOffset = zip64.z()
                                    record = v8.a_2(entryCount, centralDirectoryOffset, commentByteCount)
                                }
                            }
                        }
                    }
                    val centralDirectoryOffset = record.b
                    val entries = ArrayList<v8.d_2>()
                    F7.a_2.o(fileHandle.u(centralDirectoryOffset)).use { source ->
                        var index = 0L
                        val entryCount = record.a
                        // Reads exactly `record.a` headers one after another. An entry whose local
                        // header offset is at or past the central directory aborts the whole jar,
                        // and only entries for which `u4.g_2.d(entry.a)` is true are kept.
                        while (index < entryCount) {
                            val entry = v8.h_2.d(source)
                            if (entry.g >= centralDirectoryOffset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            if (u4.g_2.d(entry.a)) {
                                entries.add(entry)
                            }
                            index += 1L
                        }
                    }
                    u8.I_2(zipPath, fileSystem, v8.h_2.b(entries))
                }
                p7.i_2(zipFileSystem, v8.c_2.c)
            }
            q7.m_2.s0(jarRoots, fileRoots)
        }
        25 -> {
            (captured as () -> Any?).invoke()
            true
        }
        26 -> run {
            // Walks up through ViewGroup parents and returns true at the first one whose
            // shouldDelayChildPressedState() is true. It returns false when it reaches a null or
            // non-ViewGroup parent.
            var viewParent = (captured as View).parent
            var delaysPressedState = false
            while (viewParent != null && viewParent is ViewGroup) {
                if (!viewParent.shouldDelayChildPressedState()) {
                    viewParent = viewParent.parent
                } else {
                    delaysPressedState = true
                    break
                }
            }
            delaysPressedState
        }
        27 -> run {
            val statement = captured as w1.r_2
            val sql = statement.b()
            val database = statement.a
            // `a()` and `b()` are called on the database before the statement's SQL runs on the
            // writable database.
            database.a()
            database.b()
            database.g().writableDatabase.v(sql)
        }
        // The input connection targets the captured AndroidComposeView, with fullEditor set to
        // false.
        28 -> BaseInputConnection(
            (captured as S1.i_2).b as AndroidComposeView,
            false,
        )
        else -> {
            // Covers every kind not listed above, and whatever happens below, it returns the
            // RendererDispatchingLambda(28) created at the start.
            val paragraph = captured as z0.a_2
            val textLocale = (paragraph.a.f as z0.b_2).textLocale
            val text = paragraph.d.d()
            val result = RendererDispatchingLambda(28)
            val end = text.length
            if (text.length < 0) {
                throw IllegalArgumentException("input start index is outside the CharSequence")
            }
            if (end < 0 || end > text.length) {
                throw IllegalArgumentException("input end index is outside the CharSequence")
            }
            // Word boundaries follow the text locale taken from the paragraph's style.
            val wordInstance = BreakIterator.getWordInstance(textLocale)
            Math.max(0, -50)
            Math.min(text.length, end + 50)
            wordInstance.setText(s0.a_2(text, end))
            result
        }
    }
}
