package animation.preparation

import app.animation.render.AnimatedFrameRenderer
import appcore.AnimationInformation

/**
 * Stand-in for Fresco's FrameLoaderFactory (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
abstract class FrameLoaderFactory {
    abstract fun createFrameLoader(
        cacheKey: String,
        bitmapFrameRenderer: AnimatedFrameRenderer,
        animationInformation: AnimationInformation
    ): FrameLoader

    companion object {
        /** Released loaders by cache key. */
        @JvmField
        val cache: MutableMap<String, FrameLoaderCacheEntry> = java.util.concurrent.ConcurrentHashMap()
    }
}
