/*
 * Groups stateless helpers in the companion of an abstract class whose three abstract members are
 * left to subclasses. Query strings flow from parseQuery through parseQueryParam, which trims each
 * name and value with the two skip helpers before appending to a ParametersBuilder.
 * One-dimensional focus search is mutually recursive: searchFocusForward and
 * searchFocusAmongParents descend into focused or child nodes, searchFocusInParent walks the
 * siblings next to the node being left, and every hit is reported through the FocusFoundCallback.
 * writeTrie encodes sorted byte strings as a tree of Int nodes, writing children into a scratch
 * Buffer appended after their parent. The only shared state is the volatile appContext.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.Base64
import android.view.View

import androidx.core.app.AppOpsManagerCompat.Api23Impl
import androidx.core.app.AppOpsManagerCompat.Api29Impl
import androidx.core.content.PermissionChecker

import buffer.Buffer
import buffer.ByteString

import com.facebook.appevents.h_2
import com.facebook.appevents.o_2
import com.facebook.internal.DialogFeature
import com.facebook.internal.DialogPresenter
import com.facebook.share.model.ShareCameraEffectContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareStoryContent
import com.facebook.share.model.ShareVideoContent
import com.moloco.sdk.internal.publisher.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2

import combine.ContextCombiner

import components.Component
import components.Dependency
import components.InstanceFactory

import compose.RestartLambda

import composable.ComposableContent

import display.WindowHelper

import focus.ChildOrderComparator
import focus.FocusNode
import focus.FocusState

import functions.ArrangeFunction

import http.EmptyParameters
import http.Parameters
import http.ParametersBuilder
import http.ParametersImpl

import insets.InsetsController
import insets.InsetsController26

import java.io.Serializable
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

import json.JsonElements
import json.JsonLiteral

import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

import kotlinx.serialization.json.JsonNull

import layout.RowColumnMeasurePolicy

import platforminfo.LibraryVersion

import preferences.PreferenceKey
import preferences.PreferenceStore

import runtime.Composer

import search.FocusFoundCallback

import serialization.JsonMapBuilder

import share.CameraEffectFeature
import share.ShareDialogFeature
import share.ShareStoryFeature

import tracking.VastTrackers

import version.VersionExtractor

abstract class AppUtils {
    companion object {
        @Volatile
        @JvmField
        var appContext: Context? = null


        /**
         * For primitive Kotlin types such as Int this returns the primitive Java class, which
         * getBoxedJavaClass relies on.
         */
        @JvmStatic
        fun getJavaClass(kc: KClass<*>): Class<*> = kc.java

        /**
         * Maps primitive classes to their wrapper classes by the primitive's name: Int::class
         * gives the primitive class named "int", so java.lang.Integer comes back. Reference
         * classes, and any unmatched primitive name, come back unchanged.
         */
        @JvmStatic
        fun getBoxedJavaClass(kc: KClass<*>): Class<*> {
            val c = getJavaClass(kc)
            return if (c.isPrimitive) {
                when (c.name) {
                    "boolean" -> java.lang.Boolean::class.java
                    "char" -> java.lang.Character::class.java
                    "byte" -> java.lang.Byte::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "float" -> java.lang.Float::class.java
                    "long" -> java.lang.Long::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> java.lang.Void::class.java
                    else -> c
                }
            } else c
        }

        /**
         * Falls back to defaultValue only when the stored value is null; the default is returned,
         * never written back into the store.
         */
        @JvmStatic
        fun getValueOrDefault(store: PreferenceStore, key: PreferenceKey<*>, defaultValue: Serializable?): Any? {
            var value = store.map[key]
            // Byte arrays are handed out as copies
            if (value is ByteArray) {
                value = value.copyOf()
            }
            if (value == null) {
                return defaultValue
            }
            return value
        }

        /**
         * Wraps the receiver, null included, in an immutable one-element list.
         */
        @JvmStatic
        fun Any?.singletonListOf(): List<Any?> {
            return Collections.singletonList(this)
        }

        /**
         * Runs content inside a restart group so it can be re-executed on its own later; the fixed
         * group key identifies this group across recompositions.
         */
        @JvmStatic
        fun renderComposable(
            content: ComposableContent,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-1322912246)
            // Bits 1 to 3 of changed (mask 14) carry content's change state; when they are all
            // zero the state is unknown, so it is computed here: 4 if the composer reports content
            // as changed, else 2. For example, changed = 0 with an unchanged content gives dirty =
            // 2.
            val dirty = if ((changed and 14) == 0) {
                (if (composer.changed(content)) 4 else 2) or changed
            } else {
                changed
            }
            // Mask 11 keeps bit 0 and bits 1 and 3; a result of exactly 2 means only the unchanged
            // state is set, so while the composer is skipping, the body is skipped. With dirty = 2
            // from the example above, content is not invoked.
            if ((dirty and 11) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                content.invoke(composer, dirty and 14)
            }

            // When endRestartGroup yields a scope, it gets a RestartLambda holding the same
            // content and the original changed flags, so a later restart replays this call.
            val scope = composer.endRestartGroup() ?: return
            scope.block = RestartLambda(content, changed, 1)
        }

        /**
         * Builds the render-ready ad from a parsed VAST ad: one wrapped linear part is always
         * built, further parts only when ad.b and ad.e are non-null, and all are returned together
         * with the trackers.
         */
        @JvmStatic
        fun createVastAd(
            ad: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2,
            externalLinkHandler: h0_2,
            context: Context,
            customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
            isRewarded: Boolean,
            skipOffset: Boolean?,
            skipOffsetMs: Int,
            backoff: Int,
            backoffDurationMs: Int,
            encoding: Boolean,
            nativeRetry: Boolean
        ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k {
            val linear = ad.a
            // Every part receives the same context, customUserEventBuilderService and
            // externalLinkHandler, so all parts share one handler and one event builder.
            val linearAd =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2(
                    linear,
                    isRewarded,
                    skipOffset,
                    skipOffsetMs,
                    encoding,
                    nativeRetry,
                    context,
                    customUserEventBuilderService,
                    externalLinkHandler
                )

            val linearRenderAd =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2(linearAd)

            val vastCompanion = ad.b
            var iconRenderAd: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2? = null
            // Negative values are clamped to 0 before use; backoff = -5 passes 0, backoff = 3
            // passes 3. The same clamp applies to backoffDurationMs for the part built from ad.e.
            val companionRenderAd: s_2? = if (vastCompanion != null) {
                s_2(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2(
                        vastCompanion,
                        if (backoff < 0) 0 else backoff,
                        context,
                        customUserEventBuilderService,
                        externalLinkHandler,
                        isRewarded
                    )
                )
            } else {
                null
            }

            val vastIcon = ad.e
            if (vastIcon != null) {
                iconRenderAd = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2(
                        vastIcon,
                        linear.g,
                        if (backoffDurationMs < 0) 0 else backoffDurationMs,
                        context,
                        customUserEventBuilderService,
                        externalLinkHandler
                    )
                )
            }

            // listOfNotNull drops parts that were not built and keeps the order linear, then the
            // ad.b part, then the ad.e part, so the list holds one to three entries.
            val vastRenderAds = listOfNotNull<w_2>(linearRenderAd, companionRenderAd, iconRenderAd)

            // The cast only changes the static type to List<*>; no elements are checked or copied.
            val trackers = VastTrackers(ad.c, linear.f.n as List<*>, ad.d)

            return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k(vastRenderAds, trackers)

        }

        @JvmStatic
        fun putBoolean(builder: JsonMapBuilder, key: String, value: Boolean?) {
            // A null value is stored as an explicit JsonNull rather than leaving the key out, so
            // the key is always put into the builder.
            builder.put(key, if (value == null) JsonNull else JsonLiteral(value, false, null))
        }

        @JvmStatic
        fun putJsonString(builder: JsonMapBuilder, key: String, text: String?) {
            // Null handling is left to JsonElements.primitive; unlike putBoolean, this helper does
            // not map null to JsonNull itself.
            builder.put(key, JsonElements.primitive(text))
        }

        /**
         * Hides the system bars through an insets controller on API 30 and above, and through
         * legacy systemUiVisibility flags below it.
         */
        @JvmStatic
        fun hideSystemUi(activity: Activity) {
            val decorView = activity.window.decorView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowHelper.setDecorFitsSystemWindows(activity.window, false)
                val window = activity.window
                val keyboardController =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2(activity.window.decorView)
                val sdkInt = Build.VERSION.SDK_INT
                val controller: InsetsController
                if (sdkInt >= Build.VERSION_CODES.R) {
                    controller = InsetsController(window.insetsController, keyboardController)
                    controller.window = window
                } else if (sdkInt >= Build.VERSION_CODES.O) {
                    controller = InsetsController26(window, keyboardController)
                } else {
                    controller = InsetsController(window, keyboardController)
                }
                // 7: status bars, navigation bars and caption bar
                controller.hide(7)
                controller.applyBehavior()
                return
            }

            // Below API 30 the bars are hidden through view flags; IMMERSIVE_STICKY lets a swipe
            // reveal the bars temporarily, after which they hide again, instead of clearing the
            // flags.
            val flags =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            decorView.systemUiVisibility = flags
        }

        /**
         * Keeps only protocol and host, so port, path, query and user info are dropped; a URL with
         * an explicit port yields an origin without that port.
         */
        @JvmStatic
        fun getOrigin(url: URL): String = "${url.protocol}://${url.host}"

        /**
         * Continues a one-dimensional search among the siblings of leaving, which must be a child
         * of in_. Direction 1 scans the children after leaving in order, direction 2 scans those
         * before it in reverse, and any other value throws. Each sibling that passes g0_2.Q is
         * searched with searchFocusForward or searchFocusAmongParents, and the first true result
         * ends the call.
         */
        @JvmStatic
        fun searchFocusInParent(
            in_: FocusNode,
            leaving: FocusNode,
            direction: Int,
            onFound: FocusFoundCallback
        ): Boolean {
            val focusState = in_.focusState
            val children = in_.children
            if (focusState != FocusState.ActiveParent && focusState != FocusState.DeactivatedParent) {
                throw IllegalStateException("This function should only be used within a parent that has focus.")
            }
            // Children are sorted with ChildOrderComparator before leaving is located, so "before"
            // and "after" refer to that order.
            children.sortWith(ChildOrderComparator(0))
            if (direction != 1) {
                if (direction != 2) {
                    throw IllegalStateException("This function should only be used for 1-D focus search")
                }
                // Starts at size - 1, or -1 for no children, which skips the loop. Walking down,
                // found turns true only after leaving is passed, so with children [A, leaving, C]
                // only A is tried.
                var i = IntProgression.fromClosedRange(0, children.size - 1, 1).last
                if (i >= 0) {
                    var found = false
                    while (true) {
                        // The found test comes before the match test, so leaving itself is never
                        // searched.
                        if (found) {
                            val item = children.content[i] as FocusNode
                            if (g0_2.Q(item) && searchFocusAmongParents(item, onFound)) return true
                        }
                        if (children.content[i] == leaving) {
                            found = true
                        }
                        if (i == 0) break
                        i--
                    }
                }
            } else {
                // Mirrors the backward walk: with children [A, leaving, C] only C is tried, and
                // leaving is skipped because found is set after it has been examined.
                val last = IntProgression.fromClosedRange(0, children.size - 1, 1).last
                if (last >= 0) {
                    var found = false
                    var i = 0
                    while (true) {
                        if (found) {
                            val item = children.content[i] as FocusNode
                            if (g0_2.Q(item) && searchFocusForward(item, onFound)) return true
                        }
                        if (children.content[i] == leaving) {
                            found = true
                        }
                        if (i == last) break
                        i++
                    }
                }
            }
            // Nothing was found among the siblings. A forward search stops here, while a backward
            // search that can still go up offers in_ itself to onFound, so moving back out of the
            // first child lands on the parent. A deactivated parent or a node without a parent is
            // never offered.
            if (direction == 1 || in_.focusState == FocusState.DeactivatedParent || in_.parent == null) {
                return false
            }
            return onFound.invoke(in_) as Boolean
        }

        /**
         * Moves end backward from limit while the character just before it passes h_2.E, never
         * going below from. Returns the new exclusive end, which equals from when every character
         * in the range passes.
         */
        @JvmStatic
        fun skipTrailingWhitespace(from: Int, limit: Int, query: String): Int {
            var end = limit
            while (end > from && h_2.E(query[end - 1])) {
                --end
            }

            return end
        }

        /**
         * Moves forward from start while the character passes h_2.E, stopping at endExclusive; the
         * result is the first failing index or endExclusive.
         */
        @JvmStatic
        fun skipLeadingWhitespace(start: Int, endExclusive: Int, query: String): Int {
            var idx = start
            while (idx < endExclusive && h_2.E(query[idx])) {
                ++idx
            }
            return idx
        }

        /**
         * Splits on '&' and, within each segment, on the first '=' only, so "a=b=c" gives key a
         * with value "b=c". Example: "a=1&b" calls parseQueryParam for 0 to 3 with '=' at 1, then
         * for 4 to 5 with -1.
         */
        @JvmStatic
        fun parseQuery(query: String): Parameters {
            // An empty string has lastIndex -1 and returns the shared EmptyParameters without
            // allocating a builder.
            if (query.lastIndex < 0) {
                return EmptyParameters
            }
            val builder = ParametersBuilder(4)
            val lastIndex = query.lastIndex
            var paramsParsed = 0
            var equalsIndex = -1
            var nameStart = 0

            // At most 1000 parameters are read
            for (idx in 0..lastIndex) {
                if (paramsParsed == 1000) {
                    break
                }

                val c = query[idx]
                if (c == '&') {
                    parseQueryParam(builder, query, nameStart, equalsIndex, idx)
                    nameStart = idx + 1
                    ++paramsParsed
                    equalsIndex = -1
                } else if (c == '=' && equalsIndex == -1) {
                    // Only the first '=' in a segment is recorded; equalsIndex is reset to -1 at
                    // each '&'.
                    equalsIndex = idx
                }
            }

            // The last segment has no trailing '&', so it is flushed here; it is skipped once the
            // limit was hit, so no more than 1000 segments are ever parsed.
            if (paramsParsed != 1000) {
                parseQueryParam(builder, query, nameStart, equalsIndex, query.length)
            }

            return ParametersImpl(builder.values)
        }

        /**
         * Appends one segment, trimming name and value with the skip helpers. Without '=' the name
         * is appended with an empty value list; with '=' it is appended with the trimmed value,
         * which may be empty, e.g. "a=" gives a → "". A segment whose trimmed name is empty, such
         * as "=1" or the empty piece between "&&", adds nothing.
         */
        @JvmStatic
        fun parseQueryParam(
            map: ParametersBuilder,
            query: String,
            startIndex: Int,
            delimiterIndex: Int,
            endIndex: Int
        ) {
            if (delimiterIndex == -1) {
                val keyStart = skipLeadingWhitespace(startIndex, endIndex, query)
                val keyEnd = skipTrailingWhitespace(keyStart, endIndex, query)
                if (keyEnd > keyStart) {
                    val key = query.substring(keyStart, keyEnd)
                    map.appendAll(emptyList<String>(), key)
                }
            } else {
                val keyStart = skipLeadingWhitespace(startIndex, delimiterIndex, query)
                val keyEnd = skipTrailingWhitespace(keyStart, delimiterIndex, query)
                if (keyEnd > keyStart) {
                    val key = query.substring(keyStart, keyEnd)
                    // The value range is trimmed separately, starting just past '='; valueStart
                    // never exceeds endIndex, so substring always gets a valid, possibly empty,
                    // range.
                    val valueStart = skipLeadingWhitespace(delimiterIndex + 1, endIndex, query)
                    val valueEnd = skipTrailingWhitespace(valueStart, endIndex, query)
                    val value = query.substring(valueStart, valueEnd)
                    map.append(key, value)
                }
            }
        }

        /**
         * Backward search inside parent, chosen by parent's FocusState ordinal. Ordinals 0, 2 and
         * 3 search the children from last to first; ordinal 5 does the same and then offers parent
         * itself to onFound; ordinals 1 and 4 need a focused child and go through it; any other
         * ordinal throws.
         */
        @JvmStatic
        fun searchFocusAmongParents(
            parent: FocusNode,
            onFound: FocusFoundCallback
        ): Boolean {
            val ordinal = parent.focusState.ordinal
            if (ordinal == 0) {
                return searchFocusInChildren(parent, onFound)
            }
            if (ordinal != 1) {
                if (ordinal == 2 || ordinal == 3) {
                    return searchFocusInChildren(parent, onFound)
                }
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        throw NoWhenBranchMatchedException()
                    }
                    return searchFocusInChildren(parent, onFound) || onFound.invoke(parent) as Boolean
                }
            }
            // The result depends on the focused child's ordinal: 0 or 2 continues among its
            // earlier siblings; 1 recurses into it and falls back to offering it to onFound; 4
            // recurses into it and then tries its earlier siblings; 3 or 5 throws
            // IllegalStateException.
            val focused = parent.focusedChild
                ?: throw IllegalStateException("ActiveParent must have a focusedChild")
            val focusedOrdinal = focused.focusState.ordinal
            if (focusedOrdinal != 0) {
                if (focusedOrdinal == 1) {
                    return searchFocusAmongParents(focused, onFound) || onFound.invoke(focused) as Boolean
                }
                if (focusedOrdinal != 2) {
                    if (focusedOrdinal != 3) {
                        if (focusedOrdinal == 4) {
                            return searchFocusAmongParents(focused, onFound) ||
                                    searchFocusInParent(parent, focused, 2, onFound)
                        }
                        if (focusedOrdinal != 5) {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    throw IllegalStateException("ActiveParent must have a focusedChild")
                }
            }
            return searchFocusInParent(parent, focused, 2, onFound)
        }

        /**
         * Sorts node's children with ChildOrderComparator and tries them from last to first,
         * recursing with searchFocusAmongParents into each child that passes g0_2.Q; returns true
         * at the first success and false when there are no children.
         */
        @JvmStatic
        fun searchFocusInChildren(node: FocusNode, onFound: FocusFoundCallback): Boolean {
            node.children.sortWith(ChildOrderComparator(0))
            val children = node.children
            val size = children.size
            if (size > 0) {
                var lastIndex = size - 1
                val items = children.content
                // The do-while runs only after size > 0 is checked, so lastIndex starts at a valid
                // index and the loop ends after index 0.
                do {
                    val child = items[lastIndex] as FocusNode
                    if (g0_2.Q(child) && searchFocusAmongParents(child, onFound)) return true
                } while (--lastIndex >= 0)
            }
            return false
        }

        /**
         * An empty second returns first unchanged; otherwise each element of second is combined,
         * via ContextCombiner(13), with the context accumulated so far, starting from first.
         */
        @JvmStatic
        fun foldContext(first: CoroutineContext, second: CoroutineContext): CoroutineContext {
            if (second === EmptyCoroutineContext) {
                return first
            }
            return second.fold(first, ContextCombiner(13))
        }

        /**
         * Passes the arguments straight to RowColumnMeasurePolicy in the same order; no values are
         * checked or adjusted.
         */
        @JvmStatic
        fun createFlexItem(
            spacing: Float,
            orientation: Int,
            arrangement: o_2,
            alignment: ArrangeFunction
        ): RowColumnMeasurePolicy {
            return RowColumnMeasurePolicy(spacing, orientation, arrangement, alignment)
        }

        /**
         * Returns PackageManager.PERMISSION_GRANTED (0) when the permission is granted and its app
         * op, if any, allows the call; PackageManager.PERMISSION_DENIED (-1) when the permission
         * itself is not granted; and PermissionChecker.PERMISSION_DENIED_APP_OP (-2) for any op
         * mode other than MODE_ALLOWED. Permissions without an app op stop after the
         * first check.
         */
        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val myUid: Int = Process.myUid()

            var callerPackage: String? = context.packageName
            // The plain permission check runs first, so app ops are consulted only for permissions
            // the process already holds.
            if (context.checkPermission(permission, pid, myUid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }

            val op = Api23Impl.permissionToOp(permission)
            if (op != null) {
                // Without a package name, the first package registered for the uid is used; a uid
                // with no packages is reported as denied.
                if (callerPackage == null) {
                    val packages = context.packageManager.getPackagesForUid(myUid)
                    if (packages == null || packages.size <= 0) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    callerPackage = packages[0]
                }

                val mode: Int
                if (Process.myUid() == myUid && context.packageName == callerPackage) {
                    // On API 29 and later, both sides are checked without noting the op: first for
                    // the Binder calling uid with callerPackage, then, only if that is allowed,
                    // for this process's uid with its op package name; the first mode that is not
                    // allowed is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val appOpsManager = Api29Impl.getSystemService(context)
                        var result = Api29Impl.checkOpNoThrow(
                            appOpsManager,
                            op,
                            Binder.getCallingUid(),
                            callerPackage
                        )
                        if (result == AppOpsManager.MODE_ALLOWED) {
                            result = Api29Impl.checkOpNoThrow(
                                appOpsManager,
                                op,
                                myUid,
                                Api29Impl.getOpPackageName(context)
                            )
                        }
                        mode = result
                    } else {
                        // Before API 29, noteProxyOpNoThrow is used, which records the op as well
                        // as checking it.
                        mode = Api23Impl.noteProxyOpNoThrow(
                            Api23Impl.getSystemService(context, AppOpsManager::class.java),
                            op,
                            callerPackage
                        )
                    }
                } else {
                    mode = Api23Impl.noteProxyOpNoThrow(
                        Api23Impl.getSystemService(context, AppOpsManager::class.java),
                        op,
                        callerPackage
                    )
                }

                // Granted permission, but its app op is not allowed
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return PermissionChecker.PERMISSION_DENIED_APP_OP
                }
            }

            return PackageManager.PERMISSION_GRANTED
        }

        /**
         * Marks the builder read-only after checkIsMutable, then returns the same builder when it
         * has elements or the shared ListBuilder.Empty when it is empty, so every empty result is
         * one object.
         */
        @JvmStatic
        fun build(builder: ListBuilder<*>): ListBuilder<*> {
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.length > 0) {
                return builder
            }
            return ListBuilder.Empty
        }

        // Writes the trie node for fields[offset until byteArrayDimensions], starting at byte expectedCount
        @JvmStatic
        fun writeTrie(
            mapIndex: Long,
            uniqueKeys: Buffer,
            expectedCount: Int,
            fields: ArrayList<ByteString>,
            offset: Int,
            byteArrayDimensions: Int,
            minPayloadVersion: ArrayList<Number>
        ) {
            // Preconditions: the range is non-empty, every field has at least expectedCount bytes,
            // and fields are sorted, since distinct bytes are counted by comparing neighbours
            // only. Each node is a run of Ints; a negative entry in a result slot is minus the Int
            // offset of a child node, and any other entry is a value from minPayloadVersion.
            require(offset < byteArrayDimensions) { "Failed requirement." }
            for (i in offset until byteArrayDimensions) {
                require(fields[i].size >= expectedCount) { "Failed requirement." }
            }
            var minFieldOrdinal = offset
            var minField = fields[minFieldOrdinal]
            val maxField = fields[byteArrayDimensions - 1]
            val childMapFieldNumber: Int
            // A field that ends exactly at expectedCount cannot take part in the byte choice. Its
            // payload goes into the node's second slot and it leaves the range: fields ["a","ab"]
            // at expectedCount 1 store the payload of "a" there and continue with "ab" alone. -1
            // marks that no field ends here.
            if (expectedCount == minField.size) {
                childMapFieldNumber = minPayloadVersion[minFieldOrdinal].toInt()
                minFieldOrdinal++
                minField = fields[minFieldOrdinal]
            } else {
                childMapFieldNumber = -1
            }
            // First and last fields differing at expectedCount means the sorted range branches
            // here, so a select node is written; otherwise all fields share that byte and a scan
            // node is written below.
            if (minField.getByte(expectedCount) != maxField.getByte(expectedCount)) {
                // Counts distinct bytes at expectedCount by counting changes between neighbours,
                // e.g. bytes b, b, c, d give 3.
                var selectChoiceCount = 1
                for (i in minFieldOrdinal + 1 until byteArrayDimensions) {
                    if (fields[i - 1].getByte(expectedCount) != fields[i].getByte(expectedCount)) {
                        selectChoiceCount++
                    }
                }

                val rangesSize = 4L
                // Int offset where this node's children will start: Ints already in uniqueKeys,
                // plus mapIndex (where uniqueKeys begins in the final output), plus 2 header Ints,
                // plus one byte Int and one result Int per choice.
                val rangesOffset = uniqueKeys.size / rangesSize + mapIndex + 2 + selectChoiceCount * 2

                // Select layout: choice count, end-of-field payload, the distinct bytes in
                // ascending order, then one result per byte.
                uniqueKeys.writeInt(selectChoiceCount)
                uniqueKeys.writeInt(childMapFieldNumber)
                for (i in minFieldOrdinal until byteArrayDimensions) {
                    val rangeByte = fields[i].getByte(expectedCount)
                    if (i == minFieldOrdinal || rangeByte != fields[i - 1].getByte(expectedCount)) {
                        uniqueKeys.writeInt(rangeByte.toInt() and 0xFF)
                    }
                }

                val rangeEntriesBuffer = Buffer()

                var start = minFieldOrdinal
                while (start < byteArrayDimensions) {
                    val rangeByte = fields[start].getByte(expectedCount)
                    var pack = start + 1
                    while (pack < byteArrayDimensions && rangeByte == fields[pack].getByte(expectedCount)) {
                        ++pack
                    }

                    // A group of one field that ends right after this byte gets its payload
                    // directly. Every other group gets minus the offset its child node will have,
                    // which is the child buffer's current Int size plus rangesOffset, and the
                    // child is then written into rangeEntriesBuffer.
                    if (start + 1 == pack && expectedCount + 1 == fields[start].size) {
                        uniqueKeys.writeInt(minPayloadVersion[start].toInt())
                    } else {
                        uniqueKeys.writeInt((rangeEntriesBuffer.size / rangesSize + rangesOffset).toInt() * -1)

                        writeTrie(
                            mapIndex = rangesOffset,
                            uniqueKeys = rangeEntriesBuffer,
                            expectedCount = expectedCount + 1,
                            fields = fields,
                            offset = start,
                            byteArrayDimensions = pack,
                            minPayloadVersion = minPayloadVersion
                        )
                    }
                    start = pack
                }

                // Children are appended only after all result slots are written, which is why
                // their offsets were computed from rangesOffset in advance.
                uniqueKeys.writeAll(rangeEntriesBuffer)
                return
            }

            // Scan path: counts the bytes from expectedCount on that are shared by the first and
            // last fields, which in a sorted range are shared by all of them.
            val elementCount = kotlin.math.min(minField.size, maxField.size)

            var sharedPrefixDimensionsBeforeFieldComparison = 0

            var i = expectedCount
            while (i < elementCount && minField.getByte(i) == maxField.getByte(i)) {
                ++sharedPrefixDimensionsBeforeFieldComparison
                ++i
            }

            val rangesSize = 4L
            // Scan layout: minus the shared byte count, the end-of-field payload, the shared
            // bytes, then one result slot. Example: fields "ab" and "ac" with payloads 0 and 1,
            // mapIndex 0 and an empty buffer give -1, -1, 97, -4, then at Int 4 the select node 2,
            // -1, 98, 99, 0, 1.
            val rangesOffset =
                uniqueKeys.size / rangesSize + mapIndex + 2 + sharedPrefixDimensionsBeforeFieldComparison + 1L

            uniqueKeys.writeInt(-sharedPrefixDimensionsBeforeFieldComparison)
            uniqueKeys.writeInt(childMapFieldNumber)
            val sharedPrefixEndIndexExclusive =
                expectedCount + sharedPrefixDimensionsBeforeFieldComparison
            for (j in expectedCount until sharedPrefixEndIndexExclusive) {
                uniqueKeys.writeInt(minField.getByte(j).toInt() and 0xFF)
            }

            // One field left: it must end exactly after the shared bytes, and its payload fills
            // the result slot.
            if (minFieldOrdinal + 1 == byteArrayDimensions) {
                check(sharedPrefixEndIndexExclusive == fields[minFieldOrdinal].size) { "Check failed." }
                uniqueKeys.writeInt(
                    minPayloadVersion[minFieldOrdinal].toInt()
                )
                return
            }

            val rangeEntriesBuffer = Buffer()

            // rangeEntriesBuffer is still empty here, so the slot receives -rangesOffset and the
            // single child starts right after this node.
            uniqueKeys.writeInt((rangeEntriesBuffer.size / rangesSize + rangesOffset).toInt() * -1)
            writeTrie(
                mapIndex = rangesOffset,
                uniqueKeys = rangeEntriesBuffer,
                expectedCount = sharedPrefixEndIndexExclusive,
                fields = fields,
                offset = minFieldOrdinal,
                byteArrayDimensions = byteArrayDimensions,
                minPayloadVersion = minPayloadVersion
            )

            uniqueKeys.writeAll(rangeEntriesBuffer)
        }

        /**
         * True only when the content class maps to a dialog feature and the native dialog reports
         * a protocol version other than -1.
         */
        @JvmStatic
        fun isShareContentSupported(outputClass: Class<*>): Boolean {
            val dialogModeKey = getShareDialogMode(outputClass)

            return dialogModeKey != null &&
                    DialogPresenter.getProtocolVersionForNativeDialog(dialogModeKey).protocolVersion != -1
        }

        /**
         * Checks the content types in a fixed order with isAssignableFrom, so subclasses match too
         * and the first match wins; classes outside these six give null, which
         * isShareContentSupported treats as unsupported.
         */
        @JvmStatic
        fun getShareDialogMode(contentClass: Class<*>): DialogFeature? {
            return when {
                ShareLinkContent::class.java.isAssignableFrom(contentClass) -> {
                    ShareDialogFeature.SHARE_DIALOG
                }

                SharePhotoContent::class.java.isAssignableFrom(contentClass) -> {
                    ShareDialogFeature.PHOTOS
                }

                ShareVideoContent::class.java.isAssignableFrom(contentClass) -> {
                    ShareDialogFeature.VIDEO
                }

                ShareMediaContent::class.java.isAssignableFrom(contentClass) -> {
                    ShareDialogFeature.MULTIMEDIA
                }

                ShareCameraEffectContent::class.java.isAssignableFrom(contentClass) -> {
                    CameraEffectFeature.SHARE_CAMERA_EFFECT
                }

                ShareStoryContent::class.java.isAssignableFrom(contentClass) -> {
                    ShareStoryFeature.SHARE_STORY_ASSET
                }

                else -> {
                    null
                }
            }
        }

        @JvmStatic
        fun createListBuilder(): ListBuilder<*> {
            return ListBuilder<Any?>(10)
        }

        /**
         * Forward search inside parent by FocusState ordinal: 0, 2 and 3 fall through to scanning
         * the children first to last; 1 and 4 require a focused child, search inside it and then
         * among the siblings after it; 5 offers parent itself to onFound; other ordinals throw.
         */
        @JvmStatic
        fun searchFocusForward(
            parent: FocusNode,
            onFound: FocusFoundCallback
        ): Boolean {
            val children = parent.children
            when (parent.focusState.ordinal) {
                0, 2, 3 -> {
                }

                1, 4 -> {
                    val activeChild = parent.focusedChild
                        ?: throw IllegalStateException("ActiveParent must have a focusedChild")
                    return searchFocusForward(activeChild, onFound) ||
                            searchFocusInParent(parent, activeChild, 1, onFound)
                }

                5 -> return onFound.invoke(parent) as Boolean

                else -> throw NoWhenBranchMatchedException()
            }

            // Children are tried from index 0 upward, the reverse of searchFocusInChildren, and
            // only those passing g0_2.Q are descended into.
            children.sortWith(ChildOrderComparator(0))
            val size = children.size
            if (size > 0) {
                val items = children.content
                var index = 0
                do {
                    val item = items[index] as FocusNode
                    if (g0_2.Q(item) && searchFocusForward(item, onFound)) return true
                } while (++index < size)
            }
            return false
        }

        /**
         * Registers a LibraryVersion built once from the two strings; the builder's type is set to
         * 1 before the instance is attached.
         */
        @JvmStatic
        fun createLibraryVersionComponent(sdkName: String, version: String): Component {
            val libraryVersion = LibraryVersion(sdkName, version)
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(libraryVersion)
            return builder.build()
        }

        /**
         * Same component type as createLibraryVersionComponent, but the version is not fixed: the
         * component declares a required Context dependency and gets its value through a factory
         * made from sdkName and extractor.
         */
        @JvmStatic
        fun createLibraryVersionComponentFromContext(sdkName: String, extractor: VersionExtractor): Component {
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.add(Dependency.required(Context::class.java))
            builder.factory = com.facebook.login.n_2(9, sdkName, extractor)
            return builder.build()
        }

        // Base64 SHA1 hashes of the app's signing certificates, separated by ':'
        @JvmStatic
        fun getSignatureHashes(ctx: Context): String {
            try {
                // 64 is PackageManager.GET_SIGNATURES, which asks for the signatures field to be
                // filled on the returned PackageInfo.
                val signatures = ctx.packageManager.getPackageInfo(ctx.packageName, 64).signatures
                val builder = StringBuilder()
                val digest = MessageDigest.getInstance("SHA1")
                for (signature in signatures!!) {
                    digest.update(signature.toByteArray())
                    // digest() also resets the MessageDigest, so each certificate's hash covers
                    // only its own bytes.
                    builder.append(Base64.encodeToString(digest.digest(), 0))
                    builder.append(":")
                }
                // Drops the trailing ':' so two certificates give "h1:h2"; with no certificates
                // the result is empty.
                if (builder.length > 0) {
                    builder.setLength(builder.length - 1)
                }
                return builder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

    }

    /**
     * Subclasses supply these three members; nothing in the companion calls them.
     */
    abstract fun release()

    abstract fun setState(state: Int)

    abstract fun applyTypeface(typeface: Typeface, forceSpannable: Boolean)
}
