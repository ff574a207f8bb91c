/*
 * Renders single animation frames into bitmaps the caller supplies. It does this through a
 * FrameCompositor built at construction from the backend, the prefetch flag and a kind-0
 * DelegateHolder whose delegate is this renderer. renderFrame passes each request to that
 * compositor and turns the outcome into a Boolean.
 */
package app.animation.render

import android.graphics.Bitmap
import com.facebook.common.logging.FLog
import com.facebook.fresco.animation.bitmap.BitmapFrameCache
import com.facebook.imagepipeline.animated.base.AnimatedDrawableBackend

class AnimatedFrameRenderer(
    @JvmField val bitmapFrameCache: BitmapFrameCache,
    @JvmField var animatedDrawableBackend: AnimatedDrawableBackend,
    @JvmField val prefetchEnabled: Boolean
) {
    /**
     * Declared before frameBackend because property initializers run in order; in the other order
     * the compositor would receive a null callback.
     */
    @JvmField
    val frameCallback =
        DelegateHolder(
            kind = 0,
            delegate = this
        )

    /**
     * Reads animatedDrawableBackend once. Assigning a new backend later leaves this compositor on
     * the old one unless frameBackend is replaced too.
     */
    @JvmField
    var frameBackend = com.facebook.imagepipeline.animated.impl.FrameCompositor(
        animatedDrawableBackend,
        prefetchEnabled,
        frameCallback
    )

    /**
     * Only an IllegalStateException becomes false, and it is logged only if Log.ERROR is
     * enabled. Other exceptions propagate.
     */
    fun renderFrame(
        frameNumber: Int,
        targetBitmap: Bitmap
    ): Boolean = try {
        frameBackend.renderFrame(frameNumber, targetBitmap)

        true
    }catch (ise: IllegalStateException){
        if (FLog.isLoggable(FLog.ERROR)) {
            d4.LogPrinter.println(
                FLog.ERROR,
                this::class.java.simpleName,
                "Rendering of frame unsuccessful. Frame number: $frameNumber",
                ise
            )
        }

        false
    }
}
