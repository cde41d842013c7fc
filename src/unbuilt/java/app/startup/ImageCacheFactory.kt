/*
 * Builds one of two image caches, chosen by kind. Kind 0 makes a new in-memory cache sized from
 * the app's heap. Every other kind returns one disk cache, created on the first call and reused
 * from DiskCacheHolder after that. The context always comes from owner. Both size lookups keep a
 * fixed default when a system query throws.
 */
package app.startup

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StatFs

import androidx.core.content.ContextCompat

import app.dispatch.MultiPurposeHolder
import app.startup.tasks.DiskCache

import com.facebook.appevents.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2

import functions.Thunk

import holders.ContextHolder

import imageutil.DiskCacheHolder

import kotlin.jvm.internal.Lambda

import memory.CacheHolder
import memory.CacheStore

import scheduling.IoDispatcherHolder

import storage.Dispatchers

class ImageCacheFactory(@JvmField val owner: ContextHolder, @JvmField val kind: Int) : Lambda<Any>(0), Thunk {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val context = owner.context as Context
            // Share of the app's heap given to the memory cache
            var percent = 0.2
            // A low-RAM device lowers the share to 15%. If the ActivityManager lookup throws, the
            // 20% default stays.
            try {
                val systemService = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                if (systemService.isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
            }
            val weakCache = r_2(4)
            val maxSize: Int
            if (percent > 0.0) {
                // 256 MB is kept when the memory class can't be read. Apps with the large-heap
                // flag use largeMemoryClass instead of memoryClass.
                var memoryClassMb = 256
                try {
                    val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    memoryClassMb = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                        manager.largeMemoryClass
                    } else {
                        manager.memoryClass
                    }
                } catch (e: Exception) {
                }
                val unit = 1024.0
                // Megabytes are turned into bytes: 0.2 × 256 × 1024 × 1024 = 53687091.2, which
                // truncates to 53687091. On a low-RAM device with a class of 128, this gives
                // 20132659.
                maxSize = (percent * memoryClassMb * unit * unit).toInt()
            } else {
                maxSize = 0
            }
            // A computed size of zero, as from a reported memory class of 0, selects n_2 instead
            // of MultiPurposeHolder. In both cases weakCache is shared with the returned
            // CacheHolder.
            val store: CacheStore = if (maxSize > 0) MultiPurposeHolder(maxSize, weakCache) else n_2(weakCache, 2)
            CacheHolder(store, weakCache)
        }
        else -> {
            val lock = DiskCacheHolder.instance
            val context = owner.context as Context
            // One disk cache shared by all callers
            synchronized(lock) {
                var diskCache = DiskCacheHolder.diskCache
                if (diskCache == null) {
                    val fileSystem = Dispatchers.system
                    val dispatcher = IoDispatcherHolder.instance
                    val cacheDir = context.cacheDir
                    // The directories are created first so StatFs has a path to read.
                    cacheDir.mkdirs()
                    val file = cacheDir.resolve("image_cache")
                    val directory = j0_2.t(file)
                    // 2% of the disk, kept between 10 MB and 250 MB
                    var maxSize = 10485760L
                    try {
                        val stats = StatFs(directory.toFile().apply { mkdirs() }.absolutePath)
                        // For a 64 GiB volume, 0.02 × 68719476736 ≈ 1374389535, which is capped to
                        // 262144000. A 256 MiB volume gives 5368709, which is raised to 10485760.
                        // If StatFs throws, the 10485760 floor stays.
                        maxSize = (0.02 * stats.blockCountLong * stats.blockSizeLong).toLong().coerceIn(
                            10485760L,
                            262144000L
                        )
                    } catch (e: Exception) {
                    }
                    diskCache = DiskCache(maxSize, dispatcher, fileSystem, directory)
                    DiskCacheHolder.diskCache = diskCache
                }
                diskCache
            }
        }
    }
}
