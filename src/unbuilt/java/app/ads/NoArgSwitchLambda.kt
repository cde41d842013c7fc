/*
 * Bundles many unrelated zero-argument actions into one function object: the integer kind picks a
 * branch of invoke, and target is cast to whatever type that branch expects, so a mismatched pair
 * fails with a ClassCastException only when invoked. The branches cover view and focus queries,
 * snapshot-state writes, SQLite helper creation, ad and web view callbacks, building classpath
 * file-system roots by reading zip central directories, and re-placing layout children. No state
 * is kept between calls beyond the two constructor values; each call reads and changes only its
 * target and, in the layout branch, the shared PlacementContext fields.
 */
package app.ads

import ad.mediation.AdContainerBinding
import ad.mediation.AdContainerHolder
import ad.mediation.AdContainerState
import ad.mediation.AdDescriptor
import ad.mediation.AdEvent
import ad.mediation.AdHostLayout
import ad.mediation.AdModuleRef
import ad.mediation.AdPresenter
import ad.mediation.AdRenderConfig
import ad.mediation.AdSessionState
import ad.mediation.AndroidComponent
import ad.mediation.DismissReason
import ad.mediation.JsBridge
import ad.mediation.LoadTracker
import ad.mediation.Logger
import ad.mediation.SortedSetSource
import ad.mediation.VideoCacheHolder
import ad.mediation.WebViewAdController
import aderrors.AdErrorType
import ads.render.coroutine.ContextName
import ads.render.coroutine.ExceptionHandlerKey
import ads.render.coroutine.SupervisorContext
import app.dispatch.ComponentHolder
import app.dispatch.InputSessionHolder
import app.dispatch.MultiPurposeHolder
import app.tasks.CacheDrawNode
import app.tasks.ScopeOwner
import app.tasks.TreeNode
import app.tasks.ValueRef
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import backpress.BackHandlerCallback
import chars.CharSequenceIterator
import client.ClientHolder
import com.moloco.sdk.internal.publisher.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import contexts.ContextMerger
import engine.AndroidEngineHolder
import fileio.ZipFileSystemView
import focus.FocusHolder
import focus.FocusStatus
import graphics.RenderTarget
import handlers.KeyedHandler
import interop.TypedViewHolder
import interop.ViewUpdateAction
import kotlin.jvm.internal.Lambda
import media.CacheBackedSourceFactory
import org.json.JSONObject
import paragraph.ParagraphPaint
import paragraph.TextParagraph
import placement.PlacementContext
import platform.HostView
import pointer.ObserverState
import pointer.PointerState
import registry.RegistryEntry
import registry.RegistryProvider
import runtime.SnapshotValueState
import sqlite.DatabaseRef
import sqlite.FrameworkOpenHelper
import sqlite.OpenHelperConfig
import tasks.TaskSource
import toggles.ToggleHolder
import wordbreak.WordBoundaryHandle
import work.TaskWrapper
import zipfs.ClasspathFileSystem
import zipfs.EndRecord
import zipfs.ZipEntryRecord
import zipfs.ZipFormat
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.text.BreakIterator
import java.util.Collections
import java.util.Locale
import java.util.TreeSet

/**
 * Only invoke reads kind; values 0 through 28 have their own branch, and any other value,
 * including negatives, falls to the layout-placement branch.
 */
class NoArgSwitchLambda(
    val target: Any?,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Ignores the bridge argument and keeps only the JSON object, so this constructor always
     * builds the debug-logging action of kind 23.
     */
    constructor(rc: JsBridge, obj: JSONObject) : this(obj, 23)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Walks up the ancestors, stopping at the first ViewGroup that delays child pressed
            // state or at the first ancestor that is not a ViewGroup; a detached view has a null
            // parent and yields false.
            var parent = (target as View).parent
            var delaysPressedState = false
            while (parent != null && parent is ViewGroup) {
                if (parent.shouldDelayChildPressedState()) {
                    delaysPressedState = true
                    break
                }
                parent = parent.parent
            }
            delaysPressedState
        }
        1 -> {
            val holder = target as FocusHolder
            // Reports Inactive only when the holder has no children; either way the branch returns
            // Unit.
            if (holder.children.size == 0) (holder.onStateChanged as (FocusStatus) -> Any?).invoke(FocusStatus.Inactive)
            Unit
        }
        2 -> {
            val config = target as OpenHelperConfig
            val context = config.context
            val name = config.name
            // A named database with useNoBackupDirectory set is opened by absolute path under the
            // no-backup files directory; otherwise the name is passed as is, so a null name passes
            // null through.
            val helper: SQLiteOpenHelper = if (name != null && config.useNoBackupDirectory) {
                val noBackupFilesDir = context.noBackupFilesDir
                val databaseFile = java.io.File(noBackupFilesDir, name)
                FrameworkOpenHelper(context, databaseFile.absolutePath, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
            } else {
                FrameworkOpenHelper(context, config.name, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
            }
            // Applied before the helper is returned, so callers receive it already configured.
            helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
            helper
        }
        3 -> (target as Context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing false makes this a connection for a view that is not a full editor, per
        // BaseInputConnection's contract.
        4 -> BaseInputConnection((target as InputSessionHolder).hostView as HostView, false)
        5 -> {
            val callback: androidx.activity.OnBackPressedCallback = target as BackHandlerCallback
            // isEnabled is set before enabledChangedCallback runs, so the callback sees the new
            // value; with no enabledChangedCallback the field is still set.
            callback.isEnabled = true
            val onEnabledChanged = callback.enabledChangedCallback
            if (onEnabledChanged != null) (onEnabledChanged as () -> Any?).invoke()
            Unit
        }
        6 -> {
            val paragraph = target as TextParagraph
            val textLocale: Locale = (paragraph.paragraphIntrinsics.textPaint as ParagraphPaint).textLocale
            val sequence: CharSequence = paragraph.layout.text()

            val boundary = WordBoundaryHandle(17)

            val length = sequence.length
            if (sequence.length < 0) throw IllegalArgumentException("input start index is outside the CharSequence")
            if (length < 0 || length > sequence.length) throw IllegalArgumentException("input end index is outside the CharSequence")

            val wordInstance = BreakIterator.getWordInstance(textLocale)

            val paddingSize = 50
            val calculatedStartIndex = 0 - paddingSize

            maxOf(0, calculatedStartIndex)
            minOf(sequence.length, length + paddingSize)

            // The iterator covers the whole text, since its end index is the text length, and is
            // installed as the word iterator's text before the handle is returned.
            val characterIterator = CharSequenceIterator(sequence, length)
            wordInstance.setText(characterIterator)

            boundary
        }
        // Builds the context from a supervisor, a handler under the exception-handler key, the
        // engine's dispatcher and a fixed name, added in that order.
        7 -> ContextMerger.merge(SupervisorContext(null), KeyedHandler(ExceptionHandlerKey.instance, 2))
            .plus((target as AndroidEngineHolder).dispatcher)
            .plus(ContextName("ktor-android-context"))
        8 -> {
            val observer = target as ObserverState
            // The flag is set before the callback runs, so onInvalidate sees the observer already
            // marked.
            observer.invalidated = true
            (observer.onInvalidate as () -> Any?).invoke()
            Unit
        }
        9 -> {
            val activeState = (target as PointerState).activeState
            (activeState as SnapshotValueState<Any?>).value = true
            Unit
        }
        10 -> target as RenderTarget
        11 -> (target as ClientHolder).client
        12 -> {
            val toggledState = (target as ToggleHolder).toggledState
            val state = toggledState as SnapshotValueState<Any?>
            // Flips the stored value; it must already be a Boolean or the cast throws.
            state.value = !(state.value as Boolean)
            Unit
        }
        13 -> (target as ViewUpdateAction).invoke()
        14 -> {
            val array = SparseArray<Parcelable>()
            // The !! throws when the reference is empty, while a holder without a typed view gives
            // back an empty array.
            val value = (target as ValueRef<*>).value!!
            val holder = value as TypedViewHolder
            holder.typedView?.saveHierarchyState(array)
            array
        }
        15 -> {
            val fileSystem = target as ClasspathFileSystem
            val classLoader = fileSystem.classLoader
            val systemFileSystem = fileSystem.systemFileSystem

            // Classpath roots that are plain directories
            val directoryResources = classLoader.getResources("")
            val directoryUrls: List<URL> = Collections.list(directoryResources)

            val directoryRoots = ArrayList<Pair<Any?, Any?>>()
            for (it in directoryUrls) {
                // Only file: URLs become roots, each pairing the system file system with the
                // converted directory path; other protocols are dropped.
                val root: Pair<Any?, Any?>? = if (it.protocol != "file") null else {
                    val path = j0_2.t(File(it.toURI()))
                    Pair(systemFileSystem, path)
                }
                if (root != null) {
                    directoryRoots.add(root)
                }
            }

            // Classpath roots that are jar files, found through their manifests
            val manifestResources = classLoader.getResources("META-INF/MANIFEST.MF")
            val manifestUrls: List<URL> = Collections.list(manifestResources)

            val jarRoots = ArrayList<Pair<Any?, Any?>>()
            for (it in manifestUrls) {
                val urlText = it.toString()
                // Only manifests inside local jar files are used; other URL kinds are skipped.
                if (!urlText.startsWith("jar:file:")) continue

                val suffixStart = urlText.lastIndexOf("!")
                if (suffixStart == -1) continue
                // Takes the text between the jar: prefix and the last '!', e.g.
                // jar:file:/a/b.jar!/META-INF/MANIFEST.MF gives file:/a/b.jar.
                val jarPath = urlText.substring(4, suffixStart)
                val zipPath = j0_2.t(File(URI.create(jarPath)))
                // use closes the handle once this jar's index is built, whether reading succeeds
                // or throws; any IOException here ends the whole branch.
                val root: Pair<Any?, Any?> = systemFileSystem.openHandle(zipPath).use { handle ->
                    var pos = handle.size() - 22L
                    // A file shorter than 22 bytes cannot hold the end record, so pos is negative
                    // and the file is rejected.
                    if (pos < 0L) throw IOException("not a zip: size=" + handle.size())

                    // Scan backwards for the end of central directory record
                    val max = maxOf(pos - 64 * 1024, 0L)
                    var commentLength = 0
                    var cdEntry: EndRecord? = null

                    // Tries positions from the end backwards, one byte at a time, until the
                    // signature matches; pos is then the record start, which the zip64 check below
                    // depends on.
                    while (cdEntry == null) {
                        cdEntry = g0_2.k(handle.sourceAt(pos)).use { cursor ->
                            if (cursor.readIntLe() == 101010256) {
                                // Zip fields are unsigned little-endian, so they are masked to
                                // keep large values from turning negative.
                                val diskNumber = cursor.readShortLe().toInt() and 0xFFFF
                                val directoryDisk = cursor.readShortLe().toInt() and 0xFFFF
                                val entriesOnDisk = cursor.readShortLe().toLong() and 0xFFFFL
                                val totalEntries = cursor.readShortLe().toLong() and 0xFFFFL

                                // Multi-disk archives are rejected: the entry counts must match
                                // and both disk numbers must be zero.
                                if (entriesOnDisk != totalEntries || diskNumber != 0 || directoryDisk != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }

                                // Skips the 4-byte central directory size, which is not needed
                                // here.
                                cursor.skip(4L)

                                val directoryOffset = cursor.readIntLe().toLong() and 0xFFFFFFFFL
                                commentLength = cursor.readShortLe().toInt() and 0xFFFF
                                // The comment is read only to consume it; its length is kept in
                                // the record.
                                cursor.readUtf8(commentLength.toLong())

                                EndRecord(entriesOnDisk, directoryOffset, commentLength)
                            } else {
                                null
                            }
                        }

                        if (cdEntry == null) {
                            // Steps back one byte; once below the floor the file is rejected.
                            pos--
                            if (pos < max) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                    }

                    var entry: EndRecord = cdEntry
                    // A zip64 locator, if present, replaces the record read above
                    if (pos - 20 > 0L) {
                        g0_2.k(handle.sourceAt(pos - 20)).use { cursor ->
                            if (cursor.readIntLe() == 117853008) {
                                val diskNum = cursor.readIntLe()
                                val zip64Offset = cursor.readLongLe()
                                val numDisks = cursor.readIntLe()
                                if (numDisks != 1 || diskNum != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }

                                // The locator's offset points at the zip64 end record, whose
                                // signature must match or the archive is rejected.
                                g0_2.k(handle.sourceAt(zip64Offset)).use { seekCursor ->
                                    val sig = seekCursor.readIntLe()
                                    if (sig != 101075792) {
                                        throw IOException("bad zip: expected ${ZipFormat.hex(101075792)} but was ${ZipFormat.hex(sig)}")
                                    }

                                    // Skips the 8-byte record size and the two 2-byte version
                                    // fields.
                                    seekCursor.skip(12L)

                                    val diskNumber64 = seekCursor.readIntLe()
                                    val directoryDisk64 = seekCursor.readIntLe()
                                    val entryCount = seekCursor.readLongLe()

                                    // Rejects spanned archives again: entries on this disk must
                                    // equal the total and both disk numbers must be zero.
                                    if (entryCount != seekCursor.readLongLe() || diskNumber64 != 0 || directoryDisk64 != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }

                                    // Skips the 8-byte directory size, so the next long read is
                                    // the 64-bit directory offset.
                                    seekCursor.skip(8L)

                                    // Replaces the 32-bit count and offset with the 64-bit ones,
                                    // keeping the comment length from the first record.
                                    entry = EndRecord(entryCount, seekCursor.readLongLe(), commentLength)
                                }
                            }
                        }
                    }

                    val count = entry.entryCount
                    val offset = entry.directoryOffset

                    val listOfEntries = ArrayList<ZipEntryRecord>()
                    g0_2.k(handle.sourceAt(offset)).use { cursor ->
                        for (i in 0L until count) {
                            val entryObj = ZipFormat.readEntry(cursor)
                            // Every local header must begin before the central directory; one
                            // entry pointing at or past it aborts the whole jar.
                            if (entryObj.localHeaderOffset >= offset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            // An entry is indexed only when its path passes this check; the rest
                            // are left out of the view.
                            if (j0_2.q(entryObj.path)) {
                                listOfEntries.add(entryObj)
                            }
                        }
                    }

                    // Each jar becomes a zip view over the system file system, paired with
                    // ClasspathFileSystem.root.
                    val zipView = ZipFileSystemView(zipPath, systemFileSystem, ZipFormat.buildIndex(listOfEntries))
                    Pair(zipView, ClasspathFileSystem.root)
                }
                jarRoots.add(root)
            }

            // Jar roots come first and directory roots after, each group in the order the class
            // loader returned them.
            jarRoots + directoryRoots
        }
        16 -> {
            val holder = target as MultiPurposeHolder
            // Each call constructs a new descriptor from the freshly resolved component.
            AdDescriptor(((holder.first) as AndroidComponent).resolve())
        }
        17 -> ((target as ComponentHolder).component as AdModuleRef).module.provider().get()
        18 -> {
            val holder = target as com.google.firebase.messaging.s_2
            // Returns the directory named by a under the cache directory, creating it when
            // missing; null when there is no cache directory, when no directory results, or after
            // any logged exception.
            try {
            	val cacheDir = (holder.b as android.content.Context).cacheDir
            	if (cacheDir != null) {
            		val file = java.io.File(cacheDir, holder.a as String)
                	if (!file.exists()) file.mkdirs()
                	// If creation fails but a plain file with that name exists, the isDirectory
                	// check still yields null.
                	if (file.exists() && file.isDirectory) file else null
            	} else {
                	null
            	}
            } catch (e: SecurityException) {
                Logger.error("SecurityException accessing or creating cache directory", e)
                null
            } catch (e: Exception) {
                Logger.error("Error accessing or creating cache directory", e)
                null
            }
        }
        19 -> {
            val layout = target as AdHostLayout
            // Release runs while the child views are still attached; they are removed afterwards.
            layout.release()
            layout.removeAllViews()
            Unit
        }
        20 -> {
            val controller = target as WebViewAdController
            // Acts only while the page has not finished loading; a loaded page makes this call a
            // no-op.
            if (!controller.pageLoaded) {
                Logger.debug("Webview seems to be taking more time loading the html content, so closing the view.", null)
                val reason = DismissReason.TIMEOUT_EVENT
                // The timeout event is reported before the load listener is consulted, whether or
                // not a listener exists.
                controller.reportEvent(
                    AdEvent(
                        reason,
                        "",
                        controller.adType,
                        controller.instanceId,
                        controller.muted,
                        32,
                        2
                    )
                )
                val adContext = (controller.session.presenter as AdPresenter).loadListener
                if (adContext != null) {
                    val errorType = AdErrorType.WEB_VIEW_PAGE_LOAD_TIMEOUT
                    val tracker = adContext.tracker as LoadTracker
                    // A load still in progress fails with the page-load timeout error; if the load
                    // already completed, the ad view's controller is closed instead.
                    if (!tracker.completed) {
                        tracker.fail(errorType)
                    } else {
                        (adContext.sessionState as AdSessionState).view.controller.close()
                    }
                }
            }
            Unit
        }
        21 -> {
            val factory = (target as VideoCacheHolder).cacheDataSourceFactory
            CacheBackedSourceFactory(factory)
        }
        22 -> {
            val holder = target as AdContainerHolder
            // Pairs the current state and render config into a new binding on each call.
            AdContainerBinding(holder.stateLazy.value as AdContainerState, holder.configLazy.value as AdRenderConfig)
        }
        23 -> {
            val obj = target as JSONObject
            // Formatting and logging failures are caught and logged, so bad message content never
            // escapes this action.
            try {
                Logger.debug("Debug message: " + JsBridge.formatMessage(obj, "JS->Native Debug message: "), null)
            } catch (e: Exception) {
                Logger.error("Exception occurred while parsing the message for webview debug track event", e)
            }
            Unit
        }
        // The supplier's result must be a TreeSet or the cast throws.
        24 -> (target as SortedSetSource).supplier.invoke() as TreeSet<*>
        25 -> (target as RegistryEntry).value
        26 -> (target as RegistryProvider).current()
        27 -> TaskWrapper(target as TaskSource, 1)
        28 -> {
    		// The build block runs with fresh params and a cleared result, so a block that never
    		// sets drawResult throws instead of reusing an older result.
    		val node = target as CacheDrawNode
    		val block = node.cacheBlock
    		if (block != null) {
        		val drawParams = node.params
        		val scope = block.scope
        		scope.params = drawParams
        		scope.drawResult = null
        		block.onBuildDrawCache.invoke(scope)
        		val drawResult = scope.drawResult
        		if (drawResult == null) throw IllegalStateException("DrawResult not defined, did you forget to call onDraw?")
    		}
		// Marked valid even when there is no block; an exception from the block skips this line
		// and leaves the cache invalid.
		node.cacheInvalid = false
		Unit
        }
        else -> {
            val node = target as TreeNode
            // Starts this node's placement counter at 0 for the new pass.
            node.nextPlaceOrder = 0
            val children = node.childVector()
            val childCount = children.size
            if (childCount > 0) {
                val content = children.content
                var i = 0
                while (true) {
                    // Each child keeps last pass's order and is reset to MAX_VALUE, meaning not
                    // yet placed in this pass; usage 2 becomes 3.
                    val child = content[i] as TreeNode
                    child.previousPlaceOrder = child.placeOrder
                    child.placeOrder = Int.MAX_VALUE

                    if (child.usage == 2) {
                        child.usage = 3
                    }

                    i++
                    if (i >= childCount) {
                        break
                    }
                }
            }

            val result = node.layoutDelegate.lastResult()
            val width = result.width
            val scopeOwner = result.scopeOwner
            val layoutDirection = (scopeOwner as ScopeOwner).owner.layoutDirection
            val placeChildren = result.placeChildren as (Any?) -> Any?

            val previousWidth = PlacementContext.parentWidth
            val previousDirection = PlacementContext.parentLayoutDirection
            PlacementContext.parentWidth = width
            PlacementContext.parentLayoutDirection = layoutDirection
            placeChildren.invoke(PlacementContext.instance)
            PlacementContext.parentWidth = previousWidth
            PlacementContext.parentLayoutDirection = previousDirection

            val placedChildren = node.childVector()
            val placedCount = placedChildren.size
            if (placedCount > 0) {
                val content = placedChildren.content
                var i = 0
                while (true) {
                    val child = content[i] as TreeNode
                    // A changed order invalidates this node's z-order and drawing; a child still
                    // at MAX_VALUE was not placed this pass and is marked unplaced, e.g. order 3
                    // before and 1 now invalidates but stays placed.
                    if (child.previousPlaceOrder != child.placeOrder) {
                        node.invalidateZOrder()
                        node.invalidateDraw()

                        if (child.placeOrder == Int.MAX_VALUE) {
                            child.markUnplaced()
                        }
                    }

                    val flags = child.measureFlags
                    // Cleared for every child after the comparison, whether or not its order
                    // changed.
                    flags.placedFlag = false

                    i++
                    if (i >= placedCount) {
                        break
                    }
                }
            }
            Unit
        }
    }
}
