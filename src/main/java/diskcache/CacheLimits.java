package diskcache;

/**
 * Stand-in for Fresco's DiskStorageCache.Params (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class CacheLimits {
    public final long defaultSizeLimit;
    public final long lowDiskSpaceSizeLimit;
    public final long minimumSizeLimit;

    public CacheLimits(long defaultSizeLimit, long lowDiskSpaceSizeLimit, long minimumSizeLimit) {
        this.defaultSizeLimit = defaultSizeLimit;
        this.lowDiskSpaceSizeLimit = lowDiskSpaceSizeLimit;
        this.minimumSizeLimit = minimumSizeLimit;
    }
}
