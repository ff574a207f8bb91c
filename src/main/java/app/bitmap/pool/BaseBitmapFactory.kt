package app.bitmap.pool

import android.graphics.Bitmap
import references.CloseableFrameImage

/**
 * Stand-in for Fresco's PlatformBitmapFactory (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
abstract class BaseBitmapFactory {
    abstract fun createBitmap(width: Int, height: Int, config: Bitmap.Config): CloseableFrameImage
}
