package memorypool;

import android.util.SparseIntArray;

import com.facebook.common.internal.Preconditions;

/**
 * Memory pool parameters.
 */
public final class PoolParams {
  // Maximum overall pool size, in bytes
  public final int maxSize;

  // Maximum number of threads that use the pool
  public final int maxNumThreads;

  // The list of buckets to keep in the pool, by size. Keys are int byte-sizes, values are
  // item counts.
  public final SparseIntArray bucketSizes;

  // Minimum size of the pool, in bytes
  public final int minSize;

  /**
   * Only 0 ≤ minSize ≤ maxSize is checked. maxNumThreads is not validated, and PoolConfig passes
   * -1 for some pools. bucketSizes is stored as given.
   */
  public PoolParams(
      int minSize,
      int maxSize,
      SparseIntArray bucketSizes,
      int maxNumThreads) {
    Preconditions.checkArgument(minSize >= 0 && maxSize >= minSize);
    this.minSize = minSize;
    this.maxSize = maxSize;
    this.bucketSizes = bucketSizes;
    this.maxNumThreads = maxNumThreads;
  }
}
