/*
 * Hands out frame images whose bitmaps come from a bitmap pool rather than a new allocation: a
 * pooled bitmap of at least the needed byte size is fetched, reshaped to the requested size and
 * config, then wrapped along with the pool and the holder's delegate.
 */
package app.bitmap.pool

import android.graphics.Bitmap
import app.animation.render.DelegateHolder
import com.facebook.imagepipeline.memory.BitmapPool
import imaging.BitmapUtil
import references.CloseableFrameImage

class BitmapPoolFactory(
    bitmapPool: BitmapPool,
    closeableReferenceFactory: DelegateHolder
) : BaseBitmapFactory() {
    val bitmapPool: BitmapPool
    val closeableReferenceFactory: DelegateHolder

    init {
        this.bitmapPool = bitmapPool
        this.closeableReferenceFactory = closeableReferenceFactory
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): CloseableFrameImage {
        val bitmap: Bitmap
        val sizeInBytes: Int = BitmapUtil.getSizeInBytes(width, height, config)
        bitmap = this.bitmapPool.get(sizeInBytes) as Bitmap
        // Guards reconfigure, which needs the pooled buffer to hold width × height pixels at the
        // config's pixel size.
        check(bitmap.getAllocationByteCount() >= BitmapUtil.getPixelSize(config) * (width * height))
        bitmap.reconfigure(width, height, config)
        return CloseableFrameImage.create(
            bitmap,
            this.bitmapPool,
            this.closeableReferenceFactory.delegate as DelegateHolder
        )
    }
}
