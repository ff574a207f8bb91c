package animation.preparation

import com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.FrameResult
import references.CloseableFrameImage

/**
 * Stand-in for Fresco's BufferFrameLoader (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
interface FrameLoader {
    val frameIndexMap: Map<Int, Int>
    var lastRenderedIndex: Int
    val loadedFrames: Map<Int, LoadedFrame>
    val frameIndexRing: FrameIndexRing
    val bufferStart: Int
    val bufferSize: Int

    fun prefetchImmediately(width: Int, height: Int)

    fun findNearestFrame(frameIndex: Int): Pair<CloseableFrameImage, FrameResult.FrameType>

    interface LoadedFrame {
        val isUpdating: Boolean
        val bitmapRef: CloseableFrameImage
    }

    interface FrameIndexRing {
        val maxIndex: Int

        fun wrap(index: Int): Int
    }
}
