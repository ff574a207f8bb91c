package app.ui.insets

import android.view.View
import androidx.core.widget.i_2
import cachekey.CacheMonitor
import com.google.android.material.internal.l0
import com.google.android.material.internal.m0_2
import diskcache.CacheLimits
import diskcache.DiskCache
import diskcache.DiskStorage
import diskcache.ImageRequestConfig
import image.CloseableStaticBitmap
import image.StaticBitmapImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import references.CloseableFrameImage
import r0.o1

open class InsetsHelper : l0, i_2 {

    companion object {
        @JvmField
        var instance: InsetsHelper? = null

        // Clones the underlying bitmap reference and always releases the given image reference
        @JvmStatic
        fun cloneBitmapReference(imageReference: CloseableFrameImage?): CloseableFrameImage? {
            var repeat: CloseableFrameImage? = null
            try {
                // Only CloseableStaticBitmap contents are cloned. Any other content, or a
                // reference failing isValid, yields null.
                if (CloseableFrameImage.isValid(imageReference)
                    && imageReference!!.get() is CloseableStaticBitmap
                ) {
                    val bitmapSharedReference: StaticBitmapImage =
                        imageReference.get() as StaticBitmapImage
                    // The read of bitmapReference and the clone happen together under the image's
                    // lock, against other code that locks the same object.
                    synchronized(bitmapSharedReference) {
                        repeat = CloseableFrameImage.cloneOrNull(bitmapSharedReference.bitmapReference)
                    }
                    return repeat
                }
                return null
            } finally {
                // The given reference is closed on every path, including the null returns. The
                // caller owns only the returned clone.
                CloseableFrameImage.closeSafely(imageReference)
            }
        }
    }

    /**
     * A null config throws here. Each call starts a new single-thread executor for the returned
     * cache.
     */
    open fun createCacheConfig(config: ImageRequestConfig?): DiskCache? {
        val monitor: CacheMonitor? = config!!.cacheMonitor
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        return DiskCache(
            DiskStorage(config.version, config.baseDirectorySupplier, config.baseDirectoryName, monitor),
            config.evictionComparatorSupplier,
            CacheLimits(config.defaultSizeLimit, config.lowDiskSpaceSizeLimit, config.minimumSizeLimit),
            config.eventListener,
            monitor,
            executor
        )
    }

    override fun b(view: View, insets: o1, padding: m0_2): o1 {
        // Each call adds onto padding, so a padding object reused across calls builds up the
        // insets.
        padding.d += insets.getBottomInset()
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = insets.getLeftInset()
        val right = insets.getRightInset()
        // isRtl swaps sides: padding.a, passed as start, takes the right inset and padding.c,
        // passed as end, takes the left.
        padding.a += if (isRtl) right else left
        padding.c += if (isRtl) left else right
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d)
        // The insets are returned unchanged, so views further down still receive them.
        return insets
    }

    open fun isLabelEnabled(charSequence: CharSequence): Boolean {
        return false
    }
}
