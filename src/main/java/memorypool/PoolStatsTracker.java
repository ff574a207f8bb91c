package memorypool;

/**
 * Stand-in for a Fresco pool statistics tracker (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class PoolStatsTracker {
}
