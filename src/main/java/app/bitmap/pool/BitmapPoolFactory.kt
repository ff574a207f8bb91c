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
        val `is`: Bitmap
        val c: Int = BitmapUtil.getSizeInBytes(width, height, config)
        `is` = this.bitmapPool.get(c) as Bitmap
        // Throws IllegalStateException if the pooled bitmap is too small for the requested size.
        // That keeps reconfigure from reshaping a buffer that cannot hold it.
        check(`is`.getAllocationByteCount() >= BitmapUtil.getPixelSize(config) * (width * height))
        `is`.reconfigure(width, height, config)
        return CloseableFrameImage.create(
            `is`,
            this.bitmapPool,
            this.closeableReferenceFactory.delegate as DelegateHolder
        )
    }
}
