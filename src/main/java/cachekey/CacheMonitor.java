package cachekey;

/**
 * Stand-in for Fresco's CacheErrorLogger (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface CacheMonitor {
}
