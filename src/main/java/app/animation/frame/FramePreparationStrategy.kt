package app.animation.frame

import app.animation.backend.AnimationBackend
import app.animation.backend.BitmapFrameCache
import references.CloseableFrameImage

/**
 * Stand-in for Fresco's BitmapFramePreparationStrategy (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
interface FramePreparationStrategy {
    fun release()

    fun onDetach()

    fun prepareFrames(bitmapFramePreparer: BitmapFramePreparer, bitmapFrameCache: BitmapFrameCache, animationBackend: AnimationBackend, seekTo: Int)

    fun getFrame(frameIndex: Int, width: Int, height: Int): CloseableFrameImage?

    fun prefetchFrame(width: Int, height: Int)
}
