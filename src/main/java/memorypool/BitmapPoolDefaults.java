package memorypool;

import android.util.SparseIntArray;

/**
 * The bitmap pool's parameters (Fresco DefaultBitmapPoolParams): no buckets, and at most three
 * quarters of the heap, or half of a heap of 16 MiB or less.
 */
public final class BitmapPoolDefaults {
    public static PoolParams create() {
        final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        final int maxSize = maxMemory > 16 * 1024 * 1024 ? maxMemory / 4 * 3 : maxMemory / 2;
        return new PoolParams(0, maxSize, new SparseIntArray(0), -1);
    }
}
