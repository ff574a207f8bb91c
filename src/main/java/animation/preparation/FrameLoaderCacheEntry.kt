package animation.preparation

import java.util.Date

/**
 * A released frame loader and the time it was parked (Fresco's UnusedFrameLoader).
 */
class FrameLoaderCacheEntry(val frameLoader: FrameLoader, val insertedTime: Date)
