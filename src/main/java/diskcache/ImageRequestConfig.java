package diskcache;

import cachekey.CacheMonitor;

/**
 * Stand-in for Fresco's DiskCacheConfig (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public class ImageRequestConfig {
    public CacheMonitor cacheMonitor;
    public int version;
    public Object baseDirectorySupplier;
    public String baseDirectoryName;
    public Object evictionComparatorSupplier;
    public long defaultSizeLimit;
    public long lowDiskSpaceSizeLimit;
    public long minimumSizeLimit;
    public Object eventListener;
}
