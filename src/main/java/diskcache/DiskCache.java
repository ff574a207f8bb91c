package diskcache;

import java.util.concurrent.ExecutorService;

import com.facebook.cache.common.CacheErrorLogger;

/**
 * Stand-in for Fresco's DiskStorageCache (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public class DiskCache {
    public final DiskStorage storage;
    public final Object evictionComparatorSupplier;
    public final CacheLimits limits;
    public final Object eventListener;
    public final CacheErrorLogger cacheErrorLogger;
    public final ExecutorService executor;

    public DiskCache(DiskStorage storage, Object evictionComparatorSupplier, CacheLimits limits,
            Object eventListener, CacheErrorLogger cacheErrorLogger, ExecutorService executor) {
        this.storage = storage;
        this.evictionComparatorSupplier = evictionComparatorSupplier;
        this.limits = limits;
        this.eventListener = eventListener;
        this.cacheErrorLogger = cacheErrorLogger;
        this.executor = executor;
    }
}
