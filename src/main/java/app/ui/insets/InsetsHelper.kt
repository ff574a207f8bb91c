/*
 * Combines three unrelated helpers: a window-insets listener that grows a view's relative padding
 * by the system window insets, a factory that builds a disk cache from a DiskCacheConfig, and a
 * static helper that clones the bitmap reference inside a static-bitmap image. The three parts
 * share no state, and instance is a nullable shared slot kept in the companion.
 */
package app.ui.insets

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.facebook.cache.common.CacheErrorLogger
import com.facebook.cache.disk.DiskCacheConfig
import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.RelativePadding
import diskcache.CacheLimits
import diskcache.DiskCache
import diskcache.DiskStorage
import image.CloseableStaticBitmap
import image.StaticBitmapImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import references.CloseableFrameImage

open class InsetsHelper : ViewUtils.OnApplyWindowInsetsListener {

    companion object {
        @JvmField
        var instance: InsetsHelper? = null

        // Clones the underlying bitmap reference and always releases the given image reference
        @JvmStatic
        fun cloneBitmapReference(imageReference: CloseableFrameImage?): CloseableFrameImage? {
            var repeat: CloseableFrameImage? = null
            try {
                if (CloseableFrameImage.isValid(imageReference)
                    && imageReference!!.get() is CloseableStaticBitmap
                ) {
                    val bitmapSharedReference: StaticBitmapImage =
                        imageReference.get() as StaticBitmapImage
                    // Cloning happens under the image's own monitor, so it is serialized with any
                    // other code that synchronizes on the same image object.
                    synchronized(bitmapSharedReference) {
                        repeat = CloseableFrameImage.cloneOrNull(bitmapSharedReference.bitmapReference)
                    }
                    return repeat
                }
                return null
            } finally {
                // Runs after the return value is computed, so a returned clone stays valid after
                // the caller's reference is closed here.
                CloseableFrameImage.closeSafely(imageReference)
            }
        }
    }

    open fun createCacheConfig(config: DiskCacheConfig?): DiskCache? {
        // config must not be null, or this throws at once; the same error logger is handed to both
        // the storage and the cache.
        val monitor: CacheErrorLogger? = config!!.cacheErrorLogger
        // Each call creates a separate single-thread executor for the new cache.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        return DiskCache(
            DiskStorage(config.version, config.baseDirectoryPathSupplier, config.baseDirectoryName, monitor),
            config.entryEvictionComparatorSupplier,
            CacheLimits(config.defaultSizeLimit, config.lowDiskSpaceSizeLimit, config.minimumSizeLimit),
            config.cacheEventListener,
            monitor,
            executor
        )
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat {
        // Bottom is added regardless of layout direction, and the top padding is left as it is.
        padding.bottom += insets.systemWindowInsetBottom
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = insets.systemWindowInsetLeft
        val right = insets.systemWindowInsetRight
        // isRtl swaps sides: padding.start takes the right inset and padding.end the left.
        padding.start += if (isRtl) right else left
        padding.end += if (isRtl) left else right
        // Applies the accumulated values; if a caller passes the same padding object again, the
        // insets are added on top of the earlier ones.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        // The insets are returned exactly as received, so they stay available to whoever called
        // the listener.
        return insets
    }

    open fun isLabelEnabled(charSequence: CharSequence): Boolean {
        // Returns false for any text; the method is open so a subclass can change that.
        return false
    }
}
