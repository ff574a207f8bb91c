/*
 * Serves animation frames from a FrameLoader that is created lazily through FrameLoaderFactory and
 * keyed by cacheKey; prepareFrames does no work of its own. getFrame maps the requested index
 * through the loader, returns a copy of a ready frame or falls back to findNearestFrame, and
 * prefetches along the way. It then registers animationKey in FrameScheduler.pendingTasks once and
 * bumps one of FrameScheduler's shared counters according to the result type. release stores the
 * current loader in FrameLoaderFactory.cache with a timestamp and clears the field, so the next
 * getFrameLoader call goes back to the factory.
 */
package app.animation.frame

import androidx.recyclerview.widget.Size
import animation.preparation.FrameLoader
import animation.preparation.FrameLoaderCacheEntry
import animation.preparation.FrameLoaderFactory
import animation.preparation.FrameRateListener
import animation.preparation.FrameScheduler
import animationinfo.AnimationMetadata
import app.animation.backend.AnimationBackend
import app.animation.backend.BitmapFrameCache
import app.animation.render.AnimatedFrameRenderer
import appcore.AnimationInformation
import com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.FrameResult
import references.CloseableFrameImage
import kotlin.Pair as ValuePair
import java.util.Date
import java.util.concurrent.TimeUnit

class CachingFrameAnimationBackend(
    key: String?,
    private val animationInformation: AnimationInformation,
    private val bitmapFrameRenderer: AnimatedFrameRenderer,
    private val frameLoaderFactory: FrameLoaderFactory,
    private val allowDownscaling: Boolean
) : FramePreparationStrategy {
    private var frameLoader: FrameLoader? = null
    /**
     * A null key falls back to this instance's hash code, so each such instance gets its own cache
     * entry.
     */
    private val cacheKey = key ?: hashCode().toString()
    /**
     * The cast throws ClassCastException if the metadata is not an AnimationMetadata.
     */
    private val width: Int = (animationInformation.metadata as AnimationMetadata).dimensions.width()
    private val height: Int = (animationInformation.metadata as AnimationMetadata).dimensions.height()
    /**
     * The result is kept at 1 or more. A duration of 2000 over 20 frames gives 1000 / 100 = 10; a
     * duration shorter than the frame count counts as 1 ms a frame.
     */
    private val frameDuration: Int = TimeUnit.SECONDS.toMillis(1).div(
        ((animationInformation.metadata as AnimationMetadata).duration / animationInformation.frameCount()).coerceAtLeast(1)
    ).coerceAtLeast(1).toInt()
    private var pendingFrameDelay: Int = 0

    /**
     * The animation's own rate, in frames per second; FrameScheduler keeps frameRate, the rate
     * actually rendered, between half of it and all of it.
     */
    @JvmField
    val maxFrameRate: Int = frameDuration

    @JvmField
    var frameRate: Int = frameDuration

    /**
     * Told when FrameScheduler changes frameRate; none by default.
     */
    var frameRateListener: FrameRateListener? = null

    /**
     * Key under which this backend is entered in FrameScheduler.pendingTasks; its fps sets the
     * first value stored there.
     */
    private val animationKey = AnimationCallbackHandle(this)

    init {
        pendingFrameDelay = frameDuration
    }

    override fun release() {
        getFrameLoader()?.let {
            // Replaces any earlier entry for the same cacheKey.
            FrameLoaderFactory.cache[cacheKey] = FrameLoaderCacheEntry(it, Date())
        }
        frameLoader = null
    }

    override fun onDetach() {
        getFrameLoader()
        release()
    }

    override fun prepareFrames(bitmapFramePreparer: BitmapFramePreparer, bitmapFrameCache: BitmapFrameCache, animationBackend: AnimationBackend, seekTo: Int) {
        // Frames are loaded through the frame loader instead.
    }

    override fun getFrame(frameIndex: Int, width: Int, height: Int): CloseableFrameImage? {
        val scaledSize = computeScaledSize(width, height)
        val loader = getFrameLoader()
        val result: ValuePair<CloseableFrameImage, FrameResult.FrameType>? = if (loader != null) {
            val rendererWidth = scaledSize.width
            val rendererHeight = scaledSize.height
            // A null index means the frame is not in the loader's map, so the nearest frame is
            // looked up by the raw frameIndex instead.
            val renderableIndex = loader.frameIndexMap[frameIndex]
            if (renderableIndex != null) {
                loader.lastRenderedIndex = renderableIndex
                // A loaded frame is used only when it is not being updated and its bitmap
                // reference is still valid; otherwise it counts as a miss.
                val cachedFrame = loader.loadedFrames[renderableIndex]
                    ?.takeIf { !it.isUpdating && it.bitmapRef.isValid() }
                if (cachedFrame != null) {
                    // Load ahead again while the frame lies inside the buffered range
                    val ring = loader.frameIndexRing
                    val bufferStart = loader.bufferStart
                    val bufferEnd = ring.wrap(loader.bufferSize + bufferStart)
                    // When the end has wrapped below the start, the range is split in two. For
                    // example, with start 8, end 2 and maxIndex 9, indices 8, 9, 0, 1 and 2 count
                    // as inside.
                    val insideBuffer = if (bufferStart < bufferEnd) {
                        renderableIndex in bufferStart..bufferEnd
                    } else {
                        renderableIndex in bufferStart..ring.maxIndex || renderableIndex in 0..bufferEnd
                    }
                    if (insideBuffer) {
                        loader.prefetchImmediately(rendererWidth, rendererHeight)
                    }
                    // Hands out a clone, so the caller holds its own reference and the loader
                    // keeps its copy.
                    ValuePair(cachedFrame.bitmapRef.clone(), FrameResult.FrameType.SUCCESS)
                } else {
                    loader.prefetchImmediately(rendererWidth, rendererHeight)
                    loader.findNearestFrame(renderableIndex)
                }
            } else {
                loader.findNearestFrame(frameIndex)
            }
        } else {
            null
        }

        result?.let {
            val pendingTasks = FrameScheduler.pendingTasks
            if (!pendingTasks.containsKey(animationKey)) {
                // The first value is a fifth of the handle's fps, truncated. For example, 30 fps
                // stores 6.
                pendingTasks[animationKey] = (animationKey.fps * 0.2f).toInt()
            }
            // A hit, a nearest-frame fallback and a missing frame each increment a different
            // shared counter.
            when (it.second) {
                FrameResult.FrameType.SUCCESS -> FrameScheduler.nextFrameId.incrementAndGet()
                FrameResult.FrameType.NEAREST -> FrameScheduler.nextTaskId.incrementAndGet()
                FrameResult.FrameType.MISSING -> FrameScheduler.nextRequestId.incrementAndGet()
            }
        }
        return result?.first
    }

    override fun prefetchFrame(width: Int, height: Int) {
        // Skips the prefetch when either the requested or the animation's own size has a
        // non-positive side.
        if (width <= 0 || height <= 0 || this.width <= 0 || this.height <= 0) return
        val scaledSize = computeScaledSize(width, height)
        val rendererWidth = scaledSize.width
        val rendererHeight = scaledSize.height
        getFrameLoader()?.prefetchImmediately(rendererWidth, rendererHeight)
    }

    private fun computeScaledSize(width: Int, height: Int): Size {
        var destWidth = this.width
        var destHeight = this.height
        if (!allowDownscaling) {
            return Size(destWidth, destHeight)
        }
        // Scales only when the request is smaller in at least one dimension, so frames are never
        // enlarged. The larger requested side is clamped, and the other side follows the aspect
        // ratio. For example, a 400x200 animation asked for 300x100 gives a width of 300 and a
        // height of 150.
        if (width < destWidth || height < destHeight) {
            val aspectRatio = this.width.toDouble() / this.height.toDouble()
            if (height > width) {
                destHeight = height.coerceAtMost(destHeight)
                destWidth = (destHeight * aspectRatio).toInt()
            } else {
                destWidth = width.coerceAtMost(destWidth)
                destHeight = (destWidth / aspectRatio).toInt()
            }
        }
        return Size(destWidth, destHeight)
    }

    fun getFrameLoader(): FrameLoader? {
        // The created loader is kept in frameLoader, so the factory is called again only after
        // release clears it.
        return frameLoader ?: frameLoaderFactory.createFrameLoader(
            cacheKey = cacheKey,
            bitmapFrameRenderer = bitmapFrameRenderer,
            animationInformation = animationInformation
        ).also {
            frameLoader = it
        }
    }
}
