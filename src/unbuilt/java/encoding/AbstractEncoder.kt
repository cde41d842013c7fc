/*
 * Gathers static helpers and a base for kotlinx.serialization encoders. The helpers build a JSON
 * configuration, emit Compose layout nodes, including an ad container that renders HTML, and map
 * MRAID error types to banner or fullscreen variants. Others pack layout constraints into a long,
 * copy and slice byte buffers, read Ktor-style response bodies, and clamp or step numeric ranges.
 * In the encoder part, each typed element call first runs the encodeElement hook and then the
 * matching value method. Every value method ends in encodeValue, which throws unless a subclass
 * overrides it, so a subclass overrides encodeValue and, if it needs to, encodeElement.
 */
package encoding

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.TransformationMethod
import androidx.compose.runtime.StateCollector
import buffers.ByteBufferPool
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.ModifierSemantics
import com.facebook.appevents.ParameterCopier
import com.facebook.internal.Logger
import com.moloco.sdk.internal.UrlSink
import com.moloco.sdk.internal.error.ErrorMetadata
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.publisher.PublisherUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.MraidErrorMap
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.MraidErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.MraidLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.MraidUi
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.VastDecContainer
import compose.ComposeCore
import compose.ComposeLocal
import compose.ComposeSlot
import coroutines.CompletableTask
import coroutines.CoroutineResult
import coroutines.FailedResult
import coroutines.TaskJob
import dispatch.ComposeDispatch
import geometry.OffsetUtil
import headers.HeaderSet
import input.TapHandler
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteReadPacket
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import json.JsonBuilder
import json.JsonConfig
import json.JsonPrototype
import json.JsonSettings
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KFunction
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import layout.ComposeDefaults
import layout.ComposeRow
import layout.ContainerScope
import logging.LoggerOf
import math.Pixel
import memory.BufferCopy
import node.ComposeNodeKeys
import node.Placeable
import parser.ParseFailure
import paths.ComposeFilePaths
import platform.ComposeDensity
import pointer.PointerInputModifier
import position.PointerPosition
import reflect.TypeInfos
import response.RequestContext
import scopes.ScopeQueue
import semantics.TestTagSetter
import text.TextDecoding
import ui.ComposeAlignment
import ui.ComposeFill
import ui.ComposeModifier
import unit.ConstraintTable
import url.AdUrl
import url.HeaderMap
import viewholder.Measurable

/**
 * Base for encoders that accept every value as an untyped Any. Structures, collections and inline
 * values reuse this same instance instead of creating child encoders.
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class AbstractEncoder : Encoder, CompositeEncoder {

    companion object {

        @JvmField
        var enabled: Boolean = false

        /**
         * Creates a JsonBuilder seeded from the settings of JsonPrototype.default, runs the
         * caller's action on it, and wraps the result with the prototype's serializers module.
         * Only the fields copied into the builder can be changed by the action. Indent, class
         * discriminator, discriminator mode and array polymorphism are taken from the prototype
         * before the action runs and are never read back from the builder.
         */
        @JvmStatic
        fun buildJson(builderAction: JsonBuilder.() -> Unit): JsonConfig {
            val from = JsonPrototype.default
            val builder = JsonBuilder()
            val settings = from.settings
            builder.encodeDefaults = settings.encodeDefaults
            builder.explicitNulls = settings.explicitNulls
            builder.ignoreUnknownKeys = settings.ignoreUnknownKeys
            builder.isLenient = settings.isLenient
            val prettyPrintIndent = settings.prettyPrintIndent
            val classDiscriminator = settings.classDiscriminator
            val discriminatorMode = settings.discriminatorMode
            val useArrayPolymorphism = settings.useArrayPolymorphism
            builder.allowStructuredMapKeys = settings.allowStructuredMapKeys
            val module = from.module
            // The builder already holds the prototype's values at this point, so any field the
            // action leaves alone keeps its default.
            builder.builderAction()
            // The value tested is the prototype's indent captured above, not anything set by the
            // action, so this throws only when that default indent is not four spaces.
            if (prettyPrintIndent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            // The argument order here must match the JsonSettings constructor: explicitNulls comes
            // after allowStructuredMapKeys, not in the order the builder fields were copied.
            val config = JsonSettings(
                builder.encodeDefaults,
                builder.ignoreUnknownKeys,
                builder.isLenient,
                builder.allowStructuredMapKeys,
                builder.explicitNulls,
                prettyPrintIndent,
                classDiscriminator,
                useArrayPolymorphism,
                discriminatorMode
            )
            return JsonConfig(config, module)
        }

        /**
         * Emits one layout node that has an empty measure policy and no children. It opens five
         * groups (four plain groups plus one reusable node) and closes them in reverse order
         * below. Each start must keep its matching end, or the composer's slot table goes out of
         * balance.
         */
        @JvmStatic
        fun containerLayout(composer: ComposeSlot, modifier: ComposeModifier) {
            composer.startGroup(-72882467)
            val measurePolicy = ComposeDefaults.emptyMeasurePolicy
            composer.startGroup(-1323940314)
            val density = composer.consume(ComposeDensity.localDensity)
            val layoutDirection = composer.consume(ComposeDensity.localLayoutDirection)
            val viewConfiguration = composer.consume(ComposeDensity.localViewConfiguration)
            val factory = ComposeNodeKeys.nodeFactory
            val materializer = ComposeDispatch.materializerOf(modifier)
            composer.startReusableNode()
            // While the composer is inserting, a new node is made from the factory. Otherwise the
            // node already in the slot table is reused and only updated.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.reusing = false
            // updateNode applies the measure policy, density and layout direction to the node
            // through the given setters. These run on both the insert path and the reuse path.
            ComposeCore.updateNode(measurePolicy, composer, ComposeNodeKeys.setMeasurePolicy)
            ComposeCore.updateNode(density, composer, ComposeNodeKeys.setDensity)
            ComposeCore.updateNode(layoutDirection, composer, ComposeNodeKeys.setLayoutDirection)
            // The modifier's materializer runs after the node exists, so the view configuration is
            // applied inside the skippable update for the current node.
            materializer.invoke(
                ComposeFilePaths.skippableUpdate(composer, viewConfiguration, ComposeNodeKeys.setViewConfiguration, composer),
                composer,
                0
            )
            // These two inner groups contain nothing. They are opened and closed so the group
            // structure has the same shape as a layout that has content.
            composer.startGroup(2058660585)
            composer.startGroup(1142320198)
            composer.endGroup(false)
            composer.endGroup(false)
            // This end is the third of five and carries true, so it pairs with startReusableNode.
            // The two after it close the outer groups.
            composer.endGroup(true)
            composer.endGroup(false)
            composer.endGroup(false)
        }

        /**
         * Looks up the error type's ordinal in MraidErrorMap.switchMap and picks a banner-specific
         * type from the case number found there. Cases 1 to 4 and 6 to 9 give the same four banner
         * types, and case 5 gives the shared internal-timeout type. If the ordinal maps to any
         * case outside 1 to 14, the function throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun toBannerError(type: MraidErrorType): MraidErrorType {
            return when (MraidErrorMap.switchMap[type.ordinal]) {
                1 -> MraidErrorType.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
                2 -> MraidErrorType.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
                3 -> MraidErrorType.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
                4 -> MraidErrorType.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
                5 -> MraidErrorType.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
                6 -> MraidErrorType.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
                7 -> MraidErrorType.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
                8 -> MraidErrorType.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
                9 -> MraidErrorType.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
                // For these five cases the input type is returned unchanged.
                10, 11, 12, 13, 14 -> type
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun reportError(errorReporter: ErrorReporter, message: String) {
            // Sends the message with an ErrorMetadata whose only argument is null.
            errorReporter.report(message, ErrorMetadata(null))
        }

        /**
         * Composes the ad container in this order: a launched effect that calls onDisplayStarted,
         * a top-start aligned box, the HTML content tagged "DECContainer" with a tap handler, and
         * an optional privacy icon. The whole body sits in a restart group, so it can be
         * recomposed on its own with the same arguments.
         */
        @JvmStatic
        fun vastDecContainer(
            controller: VastDecContainer,
            onClick: () -> Unit,
            privacyIcon: ((Any, VastState, KFunction<*>, KFunction<*>, ComposeSlot, Int) -> Unit)?,
            modifier: ComposeModifier,
            composer: ComposeSlot,
            changed: Int
        ) {
            composer.startRestartGroup(-595771397)
            // The dirty word gathers a changed flag for each parameter, combined with the flags
            // the caller passed in. The onClick and privacyIcon checks run only when the caller's
            // slot for that parameter is still zero.
            var dirty = (if (composer.changed(controller)) 4 else 2) or changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(onClick)) 32 else 16)
            }
            // The body is skipped only when the masked flags show every tracked parameter as
            // unchanged and the composer also reports that it is skipping.
            if (((if ((changed and 0x180) == 0) dirty or (if (composer.changed(privacyIcon)) 256 else 128) else dirty) and 0x493) == 1170 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                composer.startGroup(-602684476)
                val controllerChanged = composer.changed(controller)
                var effect: Any? = composer.rememberedValue()
                val empty = ComposeLocal.empty
                // The start block is remembered and rebuilt only when the controller changes or
                // nothing is stored yet. This gives each controller its own block.
                if (controllerChanged || effect === empty) {
                    val startBlock: suspend (Any?) -> Unit = { controller.onDisplayStarted() }
                    effect = startBlock
                    composer.updateRememberedValue(effect)
                }
                @Suppress("UNCHECKED_CAST")
                val effectBlock = effect as suspend (Any?) -> Unit
                composer.endGroup(false)
                // The effect is keyed on Unit, so it launches once while the call stays in
                // composition. A later controller change replaces the remembered block but does
                // not restart the effect.
                ComposeCore.launchedEffect(Unit, composer, effectBlock)
                composer.startGroup(733328855)
                // The measure policy comes from ComposeRow with top-start alignment and the false
                // flag. The node steps that follow repeat the node creation in containerLayout.
                val measurePolicy = ComposeRow.rememberMeasurePolicy(ComposeAlignment.topStart, false, composer)
                composer.startGroup(-1323940314)
                val density = composer.consume(ComposeDensity.localDensity)
                val layoutDirection = composer.consume(ComposeDensity.localLayoutDirection)
                val viewConfiguration = composer.consume(ComposeDensity.localViewConfiguration)
                val factory = ComposeNodeKeys.nodeFactory
                val materializer = ComposeDispatch.materializerOf(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                composer.reusing = false
                ComposeCore.updateNode(measurePolicy, composer, ComposeNodeKeys.setMeasurePolicy)
                ComposeCore.updateNode(density, composer, ComposeNodeKeys.setDensity)
                ComposeCore.updateNode(layoutDirection, composer, ComposeNodeKeys.setLayoutDirection)
                materializer.invoke(
                    ComposeFilePaths.skippableUpdate(composer, viewConfiguration, ComposeNodeKeys.setViewConfiguration, composer),
                    composer,
                    0
                )
                composer.startGroup(2058660585)
                composer.startGroup(-2137368960)
                val tagSetter = TestTagSetter("DECContainer", 1)
                // Semantics with the "DECContainer" test tag go on the empty fill modifier. This
                // tagged modifier is the base for the pointer input below.
                val taggedModifier = ModifierSemantics.semantics(ComposeFill.empty, false, tagSetter)
                composer.startGroup(491790676)
                // Both checks must run so that the composer records each key.
                val tapChanged = composer.changed(onClick) or composer.changed(controller)
                // The tap handler is rebuilt whenever onClick or the controller changes. Otherwise
                // the same instance is reused, so pointerInput gets a stable block.
                var tapBlock: Any? = composer.rememberedValue()
                if (tapChanged || tapBlock === empty) {
                    tapBlock = TapHandler(onClick, controller, null, 13)
                    composer.updateRememberedValue(tapBlock)
                }
                @Suppress("UNCHECKED_CAST")
                val tapHandler = tapBlock as Function2<Any?, Any?, Any?>
                composer.endGroup(false)
                // pointerInput is keyed on Unit, so the handler captured at first composition
                // keeps receiving events even if a newer one is remembered later.
                val pointerModifier = PointerInputModifier.pointerInput(taggedModifier, Unit, tapHandler)
                val html = controller.html
                val baseUrl = controller.baseUrl
                val mimeType = controller.mimeType
                composer.startGroup(491802279)
                // This MraidHandler is created only when the slot is empty. It never depends on
                // the controller, so it survives every recomposition.
                var noopValue: Any? = composer.rememberedValue()
                if (noopValue === empty) {
                    noopValue = MraidHandler(0)
                    composer.updateRememberedValue(noopValue)
                }
                @Suppress("UNCHECKED_CAST")
                val noop = noopValue as () -> Unit
                composer.endGroup(false)
                // Renders the controller's html with its baseUrl and mimeType inside the pointer
                // modifier. The html, baseUrl and mimeType are read on every recomposition.
                MraidLayout.render(pointerModifier, html, baseUrl, mimeType, noop, composer, 24576)
                composer.startGroup(491803965)
                // With no privacyIcon the group still opens and closes, so the group structure
                // stays the same whether or not the icon is present.
                if (privacyIcon != null) {
                    // Collecting the privacy state here makes a change in that state recompose
                    // this block. The collected value is cast to VastState.
                    val value = StateCollector.collectAsState(controller.vastPrivacy.state, composer, 0).value as VastState
                    composer.startGroup(1423889660)
                    val displayedChanged = composer.changed(controller)
                    var displayedValue: Any? = composer.rememberedValue()
                    if (displayedChanged || displayedValue === empty) {
                        // The displayed and click callbacks are bound function references to the
                        // current controller. Each is remembered in its own group and rebound only
                        // when the controller changes.
                        val reference = controller::onVastPrivacyIconDisplayed
                        composer.updateRememberedValue(reference)
                        displayedValue = reference
                    }
                    val onDisplayed = displayedValue as KFunction<*>
                    composer.endGroup(false)
                    composer.startGroup(1423891416)
                    val clickChanged = composer.changed(controller)
                    var clickValue: Any? = composer.rememberedValue()
                    if (clickChanged || clickValue === empty) {
                        val reference = controller::onVastPrivacyIconClick
                        composer.updateRememberedValue(reference)
                        clickValue = reference
                    }
                    val onClick = clickValue as KFunction<*>
                    composer.endGroup(false)
                    // The icon receives the container scope, the current state and both callbacks.
                    // The trailing 6 is passed through as its changed flags.
                    privacyIcon.invoke(ContainerScope.instance, value, onDisplayed, onClick, composer, 6)
                }
                composer.endGroup(false)
                composer.endGroup(false)
                composer.endGroup(false)
                composer.endGroup(true)
                composer.endGroup(false)
                composer.endGroup(false)
            }
            // endRestartGroup returns null when nothing in the body was read that could trigger
            // recomposition. In that case no restart block is set.
            val endRestartGroup = composer.endRestartGroup()
            if (endRestartGroup != null) {
                // The restart block recomposes through MraidUi with the original arguments,
                // including the caller's changed flags rather than the computed dirty word.
                endRestartGroup.block = MraidUi(controller, onClick, privacyIcon, modifier, changed, 1)
            }
        }

        /**
         * Reads an int presence marker first. Zero returns null with nothing more read. Any other
         * value lets the creator read the object from the following bytes, so the writer must have
         * written the same marker before the object.
         */
        @JvmStatic
        fun readNullable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Converts the node's position to an offset and rounds each axis to whole pixels. The view
         * is then laid out at that origin with its already measured size, so measure must run
         * before this call.
         */
        @JvmStatic
        fun placeLayout(view: Measurable, node: Placeable) {
            val offset = PointerPosition.toOffset(node.position)
            val left: Int = Pixel.round(OffsetUtil.getX(offset))
            val top: Int = Pixel.round(OffsetUtil.getY(offset))
            view.layout(left, top, view.measuredWidth + left, view.measuredHeight + top)
        }

        /**
         * Uses the same switch table as toBannerError with fullscreen targets. Cases 1 to 4 and 11
         * to 14 give the same four fullscreen types, 5 gives the shared timeout type, and 6 to 10
         * return the input. Any other case throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun toFullscreenError(type: MraidErrorType): MraidErrorType {
            return when (MraidErrorMap.switchMap[type.ordinal]) {
                1 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
                2 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
                3 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
                4 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
                5 -> MraidErrorType.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
                6, 7, 8, 9, 10 -> type
                11 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
                12 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
                13 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
                14 -> MraidErrorType.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Picks how many bits a size takes in packed constraints, using the first threshold the
         * size falls under. For example, 100 gives 13, 10000 gives 15, 40000 gives 16 and 100000
         * gives 18.
         */
        @JvmStatic
        fun getConstraintBits(size: Int): Int {
            if (size < 8191) {
                return 13
            }
            if (size < 32767) {
                return 15
            }
            if (size < 65535) {
                return 16
            }
            // Sizes of 262143 or more cannot be stored in any width, so they are rejected instead
            // of being truncated.
            if (size >= 262143) {
                throw IllegalArgumentException("Can't represent a size of " + size + " in Constraints")
            }
            return 18
        }

        /**
         * Builds the runtime type information for ByteReadChannel from typeOf and asks the call to
         * receive the body as that type. The cast can only succeed if the body transformer
         * produced a channel.
         */
        @OptIn(ExperimentalStdlibApi::class)
        @JvmStatic
        suspend fun readByteChannel(response: RequestContext): ByteReadChannel {
            val call = response.call()
            val type = typeOf<ByteReadChannel>()
            val typeInfo = TypeInfos.typeInfoOf(type.javaType, ByteReadChannel::class, type)
            return call.receive(typeInfo) as ByteReadChannel
        }

        /**
         * Receives the whole body as a ByteReadPacket and decodes it with a fresh decoder.
         */
        @OptIn(ExperimentalStdlibApi::class)
        @JvmStatic
        suspend fun readTextPacket(response: RequestContext, charset: Charset): Any? {
            val responseCharset = PublisherUtils.charset(response)
            // The charset declared by the response takes priority. The charset argument is used
            // only when the response declares none.
            val decoder = (responseCharset ?: charset).newDecoder()
            val call = response.call()
            val type = typeOf<ByteReadPacket>()
            val typeInfo = TypeInfos.typeInfoOf(type.javaType, ByteReadPacket::class, type)
            val packet = call.receive(typeInfo) as ByteReadPacket
            return TextDecoding.decode(decoder, packet)
        }

        /**
         * Returns the same instance when it holds at least one entry and the shared
         * HeaderSet.empty otherwise, so callers can compare empty results by identity.
         */
        @JvmStatic
        fun orEmpty(headers: HeaderSet): HeaderSet {
            val builder = headers.builder
            // prepare runs before size is read, so the count reflects the builder's state after it
            // has been prepared.
            builder.prepare()
            if (builder.size > 0) {
                return headers
            }
            return HeaderSet.empty
        }

        /**
         * Throws a malformed-container ParseFailure carrying the message, with no cause, when the
         * condition is false. A null message is passed through as is.
         */
        @JvmStatic
        @Throws(ParseFailure::class)
        fun checkContainerInput(message: String?, expression: Boolean) {
            if (!expression) {
                throw ParseFailure.malformedContainer(message, null)
            }
        }

        /**
         * A null closeable does nothing.
         */
        @JvmStatic
        fun closeWithSuppression(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // Without a pending cause, an exception from close propagates to the caller.
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    // With a pending cause, a failure in close is added to that cause as
                    // suppressed and not thrown, so the original error is the one the caller sees.
                    ComposeDispatch.addSuppressed(cause, closeException)
                }
            }
        }

        /**
         * Throws when minimum is greater than maximum. Equal bounds are allowed and return that
         * bound. A NaN value fails both comparisons and comes back as NaN.
         */
        @JvmStatic
        fun coerceInDouble(value: Double, minimum: Double, maximum: Double): Double {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + "."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Works like coerceInDouble for floats, including letting NaN through.
         */
        @JvmStatic
        fun coerceInFloat(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + "."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * For example, (15, 0, 10) gives 10, (-3, 0, 10) gives 0, and (5, 10, 0) throws because
         * the range is empty.
         */
        @JvmStatic
        fun coerceInInt(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + "."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Same contract as coerceInInt.
         */
        @JvmStatic
        fun coerceInLong(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum <= maximum) {
                if (value < minimum) {
                    return minimum
                }
                return if (value > maximum) maximum else value
            } else {
                val message: StringBuilder = StringBuilder("Cannot coerce value to an empty range: maximum ")
                message.append(maximum)
                message.append(" is less than minimum ")
                message.append(minimum)
                message.append('.')
                throw IllegalArgumentException(message.toString())
            }
        }

        /**
         * Completes the job in the response's coroutine context. It needs a job to be present and
         * to be a CompletableTask, or it throws.
         */
        @JvmStatic
        fun joinJob(response: RequestContext) {
            val job = response.coroutineContext.get(TaskJob.Key)
            (job!! as CompletableTask).complete()
        }

        /**
         * Copies exactly destination.remaining() bytes, starting at the absolute index offset in
         * source, and advances only the destination's position. Source must hold at least offset
         * plus that many bytes. For example, offset 4 with 10 bytes remaining copies source bytes
         * 4 to 13.
         */
        @JvmStatic
        fun copyTo(source: ByteBuffer, destination: ByteBuffer, offset: Int) {
            val remaining = destination.remaining()
            // The array path adds each buffer's arrayOffset to its indices, so it also works for
            // sliced heap buffers. It moves the destination position by hand because arraycopy
            // does not touch it.
            if (source.hasArray() && !source.isReadOnly && destination.hasArray() && !destination.isReadOnly) {
                val position = destination.position()
                System.arraycopy(
                    source.array(), source.arrayOffset() + offset, destination.array(),
                    destination.arrayOffset() + position, remaining
                )
                destination.position(position + remaining)
                return
            }
            // The duplicate gets its own position and limit, so the source's position and limit
            // are left untouched.
            val duplicate = source.duplicate()
            duplicate.limit(remaining + offset)
            duplicate.position(offset)
            destination.put(duplicate)
        }

        /**
         * Packs the four bounds into one long; the low two bits select how many bits the width takes.
         */
        @JvmStatic
        fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // When a maximum is Int.MAX_VALUE (unbounded), the minimum decides how many bits that
            // dimension needs.
            val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val heightBits = getConstraintBits(heightValue)
            val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val widthBits = getConstraintBits(widthValue)
            // For example, a width of 100000 (18 bits) with a height of 40000 (16 bits) needs 34
            // bits and is rejected.
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of " + widthValue + " and height of " + heightValue + " in Constraints"
                )
            }
            // The two-bit tag in the low bits tells a reader which of the four width sizes was
            // used.
            val focus: Long = when (widthBits) {
                13 -> 3L
                18 -> 1L
                15 -> 2L
                16 -> 0L
                else -> throw IllegalStateException("Should only have the provided constants.")
            }
            // Each maximum is stored as maximum plus 1, so 0 can stand for unbounded. For example,
            // maxWidth 100 is stored as 101.
            val maxWidthValue = if (maxWidth == Int.MAX_VALUE) 0 else maxWidth + 1
            val maxHeightValue = if (maxHeight != Int.MAX_VALUE) maxHeight + 1 else 0
            // Where minHeight starts depends on the width size, and is looked up from the same
            // tag.
            val minHeightOffset = ConstraintTable.bitOffsets[focus.toInt()]
            // For fixedConstraints(100, 50), the tag is 3, minWidth 100 sits above the tag,
            // maxWidth is stored as 101 from bit 33, and minHeight 50 and the stored maxHeight 51
            // sit at the table offset and 31 bits above it.
            return (maxWidthValue.toLong() shl 33) or
                (focus or (minWidth.toLong() shl 2)) or
                (minHeight.toLong() shl minHeightOffset) or
                (maxHeightValue.toLong() shl (minHeightOffset + 31))
        }

        @JvmStatic
        fun fixedConstraints(width: Int, height: Int): Long {
            // Negative sizes are rejected here, before packing. packConstraints itself does not
            // check signs.
            if (width < 0 || height < 0) {
                throw IllegalArgumentException("width(" + width + ") and height(" + height + ") must be >= 0")
            }
            return packConstraints(width, width, height, height)
        }

        /**
         * A ColorDrawable becomes a single-color list. A ColorStateListDrawable gives its own
         * list, but only on API 29 and above, where that class exists. Any other drawable,
         * including null, gives null.
         */
        @JvmStatic
        fun toColorStateList(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }

        @JvmStatic
        fun getLoggerOf(response: RequestContext): LoggerOf {
            return response.call().logger()
        }

        /**
         * For example, ("user", "INSERT") gives "`room_table_modification_trigger_user_INSERT`".
         * The backticks quote the whole name as one SQL identifier.
         */
        @JvmStatic
        fun triggerName(tableName: String, triggerType: String): String {
            return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`"
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            // The set is immutable and may hold a null element.
            return Collections.singleton(element)
        }

        /**
         * Saves the three bridge settings to private shared preferences in the SDK's application
         * context.
         */
        @JvmStatic
        fun saveCloudBridgeSettings(map: HashMap<String, *>) {
            val sharedPreferences = FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", Context.MODE_PRIVATE)
            if (sharedPreferences != null) {
                val datasetId = map["dataset_id"]
                val endpoint = map["endpoint"]
                val accessKey = map["access_key"]
                // All three keys must be present and non-null. Otherwise nothing is written or
                // logged. Each value is stored as its toString.
                if (datasetId != null && endpoint != null && accessKey != null) {
                    val editor = sharedPreferences.edit()
                    editor.putString("dataset_id", datasetId.toString())
                    editor.putString("endpoint", endpoint.toString())
                    editor.putString("access_key", accessKey.toString())
                    // apply writes to disk in the background, so the values may not be persisted
                    // yet when the log line is written.
                    editor.apply()
                    val tag = "k8.c".toString()
                    // The access key is a credential, so only a mask goes to the log.
                    Logger.log(
                        LoggingBehavior.APP_EVENTS, tag,
                        " \n\nSaving Cloudbridge settings from saved Prefs: \n================\n DATASETID: %s\n URL: %s \n ACCESSKEY: %s \n\n ",
                        datasetId, endpoint, "***"
                    )
                }
            }
        }

        /**
         * Returns an independent view of length bytes starting at absolute index, with position 0
         * and capacity length. The original buffer's position and limit do not change, but
         * content changes are shared both ways.
         */
        @JvmStatic
        fun sliceBuffer(byteBuffer: ByteBuffer, index: Int, length: Int): ByteBuffer {
            val duplicate: ByteBuffer = byteBuffer.duplicate()
            // Position is set before limit, so index must not exceed the buffer's current limit,
            // even if the full range would fit in capacity.
            duplicate.position(index)
            duplicate.limit(index + length)
            return duplicate.slice()
        }

        /**
         * Runs the block right away in the caller's frame with receiver and scope. It returns
         * COROUTINE_SUSPENDED when the block suspended or the scope is still waiting for children.
         * Otherwise it returns the scope's unboxed final state.
         */
        @JvmStatic
        fun invokeSafely(scope: ScopeQueue, receiver: ScopeQueue, block: (Any?, Any?) -> Any?): Any? {
            // An exception from the block is turned into a failed result instead of escaping, so
            // it goes through the scope's completion like a normal result.
            val result: Any? = try {
                block.invoke(receiver, scope)
            } catch (e: Throwable) {
                FailedResult(false, e)
            }
            var state: Any? = COROUTINE_SUSPENDED
            if (result !== state) {
                val completed = scope.completeWith(result)
                // completeWith can report that completion is waiting on children. The call then
                // stays suspended and the result arrives later.
                if (completed !== CoroutineResult.completingWaitingChildren) {
                    if (completed is FailedResult) {
                        // A failure is rethrown to the caller only after the scope has recorded
                        // it.
                        throw completed.cause
                    }
                    state = CoroutineResult.unboxState(completed)
                }
            }
            return state
        }

        /**
         * Only positive steps are accepted. The sign follows the range's own step, and
         * fromClosedRange may pull the last element in to fit the step. For example, (1..10) with
         * step 3 gives 1, 4, 7, 10, and (1..10) with step 4 gives 1, 5, 9.
         */
        @JvmStatic
        fun withStep(range: IntRange, step: Int): IntProgression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: " + step + ".")
            }
            return IntProgression.fromClosedRange(range.first, range.last, if (range.step > 0) step else -step)
        }

        /**
         * Overwrites every field of the builder with the url's values, so nothing from the
         * builder's earlier state is kept.
         */
        @JvmStatic
        fun takeFrom(builder: AdUrl, url: AdUrl) {
            builder.protocol = url.protocol
            builder.host = url.host
            builder.port = url.port
            builder.pathSegments = url.pathSegments
            builder.user = url.user
            builder.password = url.password
            // Parameters are appended into a new HeaderMap rather than assigned, and
            // encodedParameters wraps that same map. This keeps the two parameter views of the
            // builder backed by one store.
            val parameters = HeaderMap(4)
            ParameterCopier.appendAll(parameters, url.parameters)
            builder.parameters = parameters
            builder.encodedParameters = UrlSink(parameters)
            builder.fragment = url.fragment
            builder.trailingQuery = url.trailingQuery
        }

        /**
         * Formats a packed color as a CSS rgba string with alpha scaled to 0 to 1. For example,
         * alpha 128 with red 255 gives "rgba(255,0,0,0.502)".
         */
        @JvmStatic
        fun toCssRgba(color: Int): String {
            val args = arrayOf<Any>(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0)
            // Locale.US keeps the decimal point as '.', which CSS needs, whatever the device
            // locale.
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
        }

        /**
         * A half-open range from start to end. For example, (0, 5) gives 0..4. An end of
         * Int.MIN_VALUE gives EMPTY, because end - 1 would wrap around to Int.MAX_VALUE.
         */
        @JvmStatic
        fun rangeUntil(start: Int, end: Int): IntRange {
            return if (end <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(start, end - 1)
        }

        /**
         * Moves up to maxSize readable bytes from source into destination and returns how many
         * moved. Source's read position and destination's write position each advance by that
         * count.
         */
        @JvmStatic
        fun appendFrom(destination: ByteBufferPool, source: ByteBufferPool, maxSize: Int): Int {
            val size = Math.min(source.writePosition - source.readPosition, maxSize)
            val limit = destination.limit
            val writePosition = destination.writePosition
            val freeSpace = limit - writePosition
            // When the bytes do not fit below the current limit, capacity minus writePosition is
            // the most space there can be after the limit is raised.
            if (freeSpace <= size) {
                val capacity = destination.capacity
                // For example, with limit 100, write position 95 and capacity 120, there are 25
                // bytes available, so an 8-byte append passes and a 30-byte one throws.
                if (capacity - limit + freeSpace < size) {
                    throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
                }
                // In that example 95 + 8 goes past the limit of 100, so the limit is raised to the
                // full capacity of 120 before copying.
                if (writePosition + size - limit > 0) {
                    destination.limit = capacity
                }
            }
            val memory = destination.memory
            BufferCopy.copy(source.memory, memory, source.readPosition, size, writePosition)
            // The source is consumed only after the copy succeeds, so a failed copy leaves its
            // read position where it was.
            source.discardExact(size)
            destination.commitWritten(size)
            return size
        }
    }

    /**
     * Every element method follows this order: the encodeElement hook gets the descriptor and
     * index first, then the value goes through the plain value method.
     */
    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    /**
     * All primitive value methods box the value and send it to encodeValue, so overriding that one
     * method handles every type.
     */
    override fun encodeInt(value: Int) {
        encodeValue(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        encodeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeString(value: String) {
        encodeValue(value)
    }

    /**
     * Returning this means nested structures are written through the same encoder with no separate
     * state. Because endStructure does nothing, subclasses have to track nesting themselves if
     * they need it.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        return this
    }

    /**
     * Called before each element value. Returning normally lets that value be encoded. By default
     * it does nothing, so only the value methods act.
     */
    open fun encodeElement(descriptor: SerialDescriptor, index: Int) {
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * The default rejects every value with a SerializationException naming the value's class and
     * this encoder's class. Subclasses must override it to accept anything.
     */
    open fun encodeValue(value: Any) {
        throw SerializationException(
            "Non-serializable " + value::class + " is not supported by " + this::class + " encoder"
        )
    }

    override fun encodeDouble(value: Double) {
        encodeValue(value)
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun encodeByte(value: Byte) {
        encodeValue(value)
    }

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        encodeElement(descriptor, index)
        encodeNullableSerializableValue(serializer, value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        encodeByte(value)
    }

    /**
     * The collection size is ignored, and a collection is handled exactly like a structure.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        return beginStructure(descriptor)
    }

    /**
     * Enums are encoded by their index in the descriptor, not by name.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        encodeValue(index)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        encodeElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        return this
    }

    /**
     * The element hook runs first. The inline encoder is then chosen using the element's own
     * descriptor, not the containing one.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        encodeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    /**
     * The serializer calls back into this encoder, which is how nested values reach the element
     * and value methods.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }

    override fun encodeLong(value: Long) {
        encodeValue(value)
    }

    /**
     * Returning true means every property is encoded, including those still equal to their
     * default.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean {
        return true
    }

    /**
     * Any null value throws unless a subclass overrides this method, even when the nullable
     * element path is used.
     */
    override fun encodeNull() {
        throw SerializationException("'null' is not supported by default")
    }

    override fun encodeShort(value: Short) {
        encodeValue(value)
    }

    override fun encodeBoolean(value: Boolean) {
        encodeValue(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    override fun encodeFloat(value: Float) {
        encodeValue(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeChar(value: Char) {
        encodeValue(value)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    abstract fun setFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun isSingleLine(): Boolean

    abstract fun setSingleLine(singleLine: Boolean)

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun applyTransformation(transformationMethod: TransformationMethod?): TransformationMethod?
}
