/*
 * Bundles many unrelated zero-argument callbacks into one Lambda class: `invoke` switches on `id`
 * and casts `target` to whatever that branch expects, so each id must be paired with a matching
 * target type or the cast throws ClassCastException. Most branches do one small job, such as
 * invalidating a parent, detaching an observation, releasing a file path, compiling a database
 * statement, checking a preferences file name or listing peer certificates. Branch 12 is the large
 * one: it decodes an image in a fixed order of bounds pass, EXIF read, config choice, sampling and
 * density scaling, full decode, then flip and rotation.
 */
package app.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.text.android.LayoutHelper
import androidx.compose.ui.text.android.TextLayout
import com.moloco.sdk.internal.publisher.g0_2
import decode.BitmapDecoder
import decode.DecodeResult
import decode.ExifMetadata
import decode.ExifMimeTypes
import decode.ExifStream
import decode.Paints
import decode.ResourceMetadata
import enums.EnumOrdinals
import exif.ExifReader
import files.FileProducer
import java.io.File
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import jobs.PendingTask
import kotlin.jvm.internal.Lambda
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import loader.ImageLoaderImpl
import net.SecureSession
import request.CacheResult
import sizing.Size
import storage.FileRegistry
import store.SharedStatement
import streams.PeekSource
import streams.SourceInputStream
import support.CatchingSource
import ui.HostView
import ui.RenderContext
import ui.RenderLayer
import util.Dimensions
import v4.Database

/**
 * `id` picks the branch in `invoke`, and `target` must be of the type that branch casts to.
 */
class MultiTaskFunction(@JvmField val target: Any, @JvmField val id: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Wraps a function with id 8, so invoking it runs the function and returns an empty list if it
     * throws SSLPeerUnverifiedException.
     */
    constructor(function: () -> Any?) : this(function, 8)

    /**
     * Uses id 4, whose branch returns Unit without reading the target or the context.
     */
    constructor(layer: RenderLayer, renderContext: RenderContext) : this(layer, 4)

    override fun invoke(): Any? {
        when (id) {
            0 -> {
                (target as LayerNode).parent?.invalidate()
                return Unit
            }
            1 -> {
                (target as (Any?) -> Any?).invoke(LayerNode.sharedScope)
                return Unit
            }
            2 -> {
                val observation = target as Observation
                val owner = observation.owner
                owner.detach(observation)
                return Unit
            }

            3 -> {
                val hostView = target as HostView
                val motionEvent = hostView.lastMotionEvent
                if (motionEvent != null && (motionEvent.actionMasked == MotionEvent.ACTION_HOVER_MOVE || motionEvent.actionMasked == MotionEvent.ACTION_HOVER_ENTER)) {
                    hostView.lastEventTime = SystemClock.uptimeMillis()
                    hostView.post(hostView.hoverRunnable)
                }
                return Unit
            }

            4 -> {
                return Unit
            }

            5 -> {
                val file = target as File
                synchronized(FileRegistry.lock) {
                    FileRegistry.activePaths.remove(file.getAbsolutePath())
                }

                return Unit
            }

            6 -> {
                val task = target as PendingTask
                task.execute()
                return Unit
            }

            7 -> {
                val statement = target as SharedStatement

                val query = statement.createQuery()
                val database = statement.database as Database
                // Both checks run before the writable database is opened, so a call from the wrong
                // thread or inside a transaction fails before any statement is compiled.
                database.assertNotMainThread()
                database.assertNotInTransaction()
                val wdb = database.getOpenHelper().writableDatabase

                return wdb.compileStatement(query)
            }

            8 -> {
                return try {
                    (target as () -> Any?).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }

            9 -> {
                val fileProducer = target as FileProducer
                val result = fileProducer.invoke() as File
                val fileName = result.name
                // Passing `""` as the default means a name with no dot yields an empty extension,
                // which also fails the check.
                if (fileName.substringAfterLast('.', "") != "preferences_pb") {
                    error("File extension for file: $result does not match required extension for Preferences file: preferences_pb")
                }

                return result.absoluteFile
            }

            10 -> {
                val textLayout = target as TextLayout
                val layout = textLayout.layout

                return LayoutHelper(layout)

            }

            11 -> {
                // Casting a null or differently typed value throws here, so this branch only works
                // once the holder has a CacheResult.
                return (target as ImageLoaderImpl).resultHolder.value as CacheResult
            }

            12 -> {
                val decoder = target as BitmapDecoder
                val opts = BitmapFactory.Options()
                val options = decoder.options
                val result = decoder.imageSource
                val source = result.source()
                // Read errors are kept in `exception` and rethrown after each decode.
                val sourceOrNull = CatchingSource(source)
                // The bounds pass and the EXIF read below go through PeekSource wrappers, while
                // the full decode later reads `sourceOnceOrNull` itself.
                val sourceOnceOrNull = g0_2.k(sourceOrNull)

                // Decode the image bounds.
                opts.inJustDecodeBounds = true

                val sourceTmp = g0_2.k(PeekSource(sourceOnceOrNull))
                BitmapFactory.decodeStream(SourceInputStream(sourceTmp, 1), null, opts)

                // BitmapFactory can return normally after a read failure, so the stored exception
                // is checked after every pass that reads the source.
                val boundsThrowable = sourceOrNull.exception
                if (boundsThrowable != null) {
                    throw boundsThrowable
                }
                opts.inJustDecodeBounds = false

                val mimeType = opts.outMimeType

                // Reads the EXIF orientation from a peeked copy of the source.
                fun readExifMetadata(): ExifMetadata {
                    val exifSource = g0_2.k(PeekSource(sourceOnceOrNull))
                    val exifStream = SourceInputStream(exifSource, 1)
                    val exifReader = ExifReader(ExifStream(exifStream))
                    val orientation = exifReader.orientation()
                    // In the EXIF standard, orientations 2, 4, 5 and 7 are the mirrored ones; each
                    // is paired with a rotation below, so 7 is read as a flip followed by 90
                    // degrees.
                    val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotationDegrees = when (exifReader.orientation()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    return ExifMetadata(isFlipped, rotationDegrees)
                }

                // EXIF data is read never (0), only for supported MIME types (1) or always (2).
                val getExifOrNull = when (EnumOrdinals.ordinal(2)) {
                    0 -> ExifMetadata.EMPTY
                    1 -> if (mimeType != null && mimeType in ExifMimeTypes.SUPPORTED) readExifMetadata() else ExifMetadata.EMPTY
                    2 -> readExifMetadata()
                    else -> throw NoWhenBranchMatchedException()
                }
                // These two values decide three later steps: the bitmap config, the swap of width
                // and height when sizing, and the final redraw.
                val rotationDegrees = getExifOrNull.rotationDegrees
                val isFlipped = getExifOrNull.isFlipped

                val exifThrowable = sourceOrNull.exception
                if (exifThrowable != null) {
                    throw exifThrowable
                }

                opts.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                opts.inPremultiplied = options.premultiplied
                // Flipping or rotating draws into a new bitmap, so a software config is needed.
                var config = options.config
                if ((isFlipped || rotationDegrees > 0) &&
                    (config == null || sdkInt >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE)
                ) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel, so dropping to RGB_565 loses no transparency and
                // halves the bytes per pixel.
                if (options.allowRgb565 && config == Bitmap.Config.ARGB_8888 && opts.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                opts.inPreferredConfig =
                    if (sdkInt >= Build.VERSION_CODES.O && opts.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                val outWidth = opts.outWidth
                val outHeight = opts.outHeight
                val size = result.metadata()
                val dstSize = options.size
                // Calculate how to scale up the small source image to match the destination.
                if (size is ResourceMetadata && dstSize == Size.ORIGINAL) {
                    // Set `inScaled` and `inDensity` to scale the image in addition to
                    // `inSampleSize` scaling.
                    opts.inSampleSize = 1
                    // BitmapFactory scales by inTargetDensity / inDensity, so an image at 160 dpi
                    // shown at 480 dpi comes out three times as large.
                    opts.inScaled = true
                    opts.inDensity = size.density
                    opts.inTargetDensity = options.context.resources.displayMetrics.densityDpi
                } else if (outWidth <= 0 || outHeight <= 0) {
                    // Avoid subsampling or scaling if the source dimensions aren't provided.
                    opts.inSampleSize = 1
                    opts.inScaled = false
                } else {
                    // For 90 or 270 degrees the encoded width and height are swapped, so sizing is
                    // compared against the image as it will be shown after rotation.
                    val srcWidth = if (rotationDegrees == 90 ||
                        rotationDegrees == 270
                    ) outHeight else outWidth
                    val srcHeight = if (rotationDegrees == 90 ||
                        rotationDegrees == 270
                    ) outWidth else outHeight

                    val dstWidth =
                        if (dstSize == Size.ORIGINAL) srcWidth else Dimensions.toPx(dstSize.width, options.scale)
                    val dstHeight =
                        if (dstSize == Size.ORIGINAL) srcHeight else Dimensions.toPx(dstSize.height, options.scale)

                    // Calculate the inSampleSize as a power of 2.
                    val factorWidth = Integer.highestOneBit(srcWidth / dstWidth)
                    val factorHeight = Integer.highestOneBit(srcHeight / dstHeight)
                    // Taking the minimum factor keeps both decoded sides at or above the target,
                    // while taking the maximum lets one side fall below it. In the 4000x3000
                    // example, ordinal 0 picks 2.
                    var sampleSize = when (EnumOrdinals.ordinal(options.scale)) {
                        0 -> min(factorWidth, factorHeight)
                        1 -> max(factorWidth, factorHeight)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Must be at least 1.
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    opts.inSampleSize = sampleSize

                    // Calculate any remaining fractional scaling that was left out by power-of-2 scaling.
                    val xScale = dstWidth / (srcWidth / sampleSize.toDouble())
                    val yScale = dstHeight / (srcHeight / sampleSize.toDouble())
                    var scale = when (EnumOrdinals.ordinal(options.scale)) {
                        0 -> max(xScale, yScale)
                        1 -> min(xScale, yScale)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    if (options.preventUpscaling && scale > 1.0) {
                        scale = 1.0
                    }

                    // Fractional scaling is left off at exactly 1.0, so BitmapFactory does no
                    // resampling beyond inSampleSize.
                    opts.inScaled = scale != 1.0
                    if (scale != 1.0) {
                        if (scale > 1.0) {
                            // Using Int.MAX_VALUE on one side keeps the ratio precise after
                            // rounding: a scale of 2.0 gives inDensity ≈ 1073741824 against
                            // Int.MAX_VALUE, and 0.667 gives inTargetDensity ≈ 0.667 ×
                            // Int.MAX_VALUE.
                            opts.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                            opts.inTargetDensity = Int.MAX_VALUE
                        } else {
                            opts.inDensity = Int.MAX_VALUE
                            opts.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                        }
                    }
                }

                // Decode the source image.
                var sourceOnceBitmap = sourceOnceOrNull.use {
                    // `use` closes the source after the full decode, whether it succeeds or
                    // throws.
                    BitmapFactory.decodeStream(SourceInputStream(it, 1), null, opts)
                }

                // This check comes before the null check, so a read failure surfaces as its own
                // exception and not as the generic null-bitmap message.
                val decodeThrowable = sourceOrNull.exception
                if (decodeThrowable != null) {
                    throw decodeThrowable
                }
                if (sourceOnceBitmap == null) {
                    error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Setting the display density stops the drawable from rescaling a bitmap that has
                // already been sized for this screen.
                sourceOnceBitmap.density = options.context.resources.displayMetrics.densityDpi

                // Apply the EXIF flip and rotation.
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = sourceOnceBitmap.width / 2.0f
                    val centerY = sourceOnceBitmap.height / 2.0f
                    if (isFlipped) {
                        // The flip is applied before the rotation, matching the combined EXIF
                        // orientations 4, 5 and 7.
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }

                    val rect = RectF(0.0f, 0.0f, sourceOnceBitmap.width.toFloat(), sourceOnceBitmap.height.toFloat())
                    // After rotating about the center, the bounds can start at negative
                    // coordinates. For example, 100x50 turned 90 degrees maps to x 25..75 and y
                    // -25..75, so the translation moves it to the origin.
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }

                    // Only 90 and 270 degrees swap the output dimensions; in the example above the
                    // new bitmap is 50x100.
                    val outBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(
                            sourceOnceBitmap.width,
                            sourceOnceBitmap.height,
                            sourceOnceBitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    } else {
                        Bitmap.createBitmap(
                            sourceOnceBitmap.height,
                            sourceOnceBitmap.width,
                            sourceOnceBitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    }

                    Canvas(outBitmap).drawBitmap(sourceOnceBitmap, matrix, Paints.FILTER)
                    // The source bitmap is recycled right after drawing, and only the redrawn
                    // bitmap is used from here on.
                    sourceOnceBitmap.recycle()
                    sourceOnceBitmap = outBitmap
                }

                val resources = options.context.resources
                val drawable = BitmapDrawable(resources, sourceOnceBitmap)
                // The flag is true when the image was subsampled or density-scaled in any way, not
                // only when inSampleSize is above 1.
                val isSampled = opts.inSampleSize > 1 || opts.inScaled
                return DecodeResult(drawable, isSampled)
            }
            else -> {
                // Throws if the certificate holder is null, and a ClassCastException if any
                // element is not an X509Certificate.
                return ((target as SecureSession).certificates!!.get() as Iterable<*>).map { it as X509Certificate }
            }
        }
    }

}
