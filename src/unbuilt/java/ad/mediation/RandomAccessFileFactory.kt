/*
 * Opens a RandomAccessFile for a media download, first trying a cached file and then a temporary
 * file, and wraps the file in an AdResult. Failures while opening are logged and become a null
 * result.
 */
package ad.mediation

import java.io.File
import java.io.RandomAccessFile
import kotlin.jvm.internal.FunctionReferenceImpl

class RandomAccessFileFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Any?, Any?, Any?) -> Any? {

    /**
     * Mode "rwd" makes every write to the file's content reach storage synchronously.
     */
    override fun invoke(session: Any?, params: Any?, response: Any?): AdResult? {
        val sessionCtx = session as AdSessionContext
        @Suppress("UNUSED_VARIABLE") val requestParams = params as AdRequestParams
        val responseCtx = response as AdResponseContext?

        val filename = sessionCtx.filename
        // Any Exception thrown while opening either file is logged and turned into a null result.
        return try {
            var out: RandomAccessFile? = null
            // Prefer a non-empty cached file; otherwise open the temporary download file.
            if (responseCtx != null) {
                (responseCtx.locations.directory as File?)?.let { parent ->
                    filename?.let { name ->
                        File(parent, name).takeIf { it.exists() && it.length() > 0 }?.let { cached ->
                            if (cached.exists())
                                // The cached file is opened only if it exists and has a length
                                // above zero, so an empty file falls through to the temporary
                                // file.
                                out = RandomAccessFile(cached, "rwd")
                        }
                    }
                }
            }
            if (out == null) {
                val dir = sessionCtx.directory
                if (dir != null && filename != null) {
                    // For example, filename "clip.mp4" opens "clip.mp4.tmp" in the session
                    // directory.
                    val tmp = File(dir, "$filename.tmp")
                    out = RandomAccessFile(tmp, "rwd")
                }
            }
            // Null is returned when there is no usable cached file and the session lacks a
            // directory or filename.
            out?.let { AdResult(it) }
        } catch (e: Exception) {
            Logger.error(e.toString(), null)
            null
        }
    }

    companion object {
        /**
         * A shared instance that describes a reference to createRandomAccessFile on
         * VideoFileSupport with three parameters.
         */
        @JvmField
        val FACTORY = RandomAccessFileFactory(
            arity = 3,
            owner = VideoFileSupport::class.java,
            name = "createRandomAccessFile",
            signature = "createRandomAccessFile(Lcom/chartboost/sdk/internal/video/VideoAsset;Lcom/chartboost/sdk/internal/video/TempFileDownloadHelper;Lcom/chartboost/sdk/internal/Libraries/FileCache;)Lcom/chartboost/sdk/internal/utils/RandomAccessFileWrapper;",
            flags = 1
        )
    }
}
