/*
 * Builds fixed sizing parameters for four memory pools in a single constructor: bitmap, animation,
 * encoded-image and small-bitmap. Each pool gets a PoolParams with minimum and maximum byte sizes
 * and a bucket map from item byte-size to item count. The encoded pool's limits scale with the
 * heap limit reported by Runtime.maxMemory(). Each trim registry is the shared
 * NoOpMemoryTrimmableRegistry. app.media.AppUtils.ensureInstance() is called at both the start and
 * the end.
 */
package memorypool;

import android.util.SparseIntArray;

import app.ui.delegate.LinkHandler;
import app.media.AppUtils;
import pool.PoolFactory;

public final class PoolConfig {

  // Bitmap memory pool
  public final PoolParams bitmapPoolParams;
  public final NoOpMemoryTrimmableRegistry bitmapTrimRegistry;

  // Animation memory pool
  public final PoolParams animationPoolParams;

  // Small bitmap pool
  public final PoolFactory poolFactory;
  public final PoolParams smallBitmapPoolParams;
  public final NoOpMemoryTrimmableRegistry smallBitmapTrimRegistry;

  // Encoded images pool
  public final PoolParams encodedPoolParams;
  public final NoOpMemoryTrimmableRegistry encodedTrimRegistry;

  public final String cacheKeyPrefix;

  public final int maxBitmapSize;

  public PoolConfig(LinkHandler linkHandler) {
      AppUtils.ensureInstance();
      bitmapPoolParams = BitmapPoolDefaults.create();
      bitmapTrimRegistry = NoOpMemoryTrimmableRegistry.getInstance();

      int numBuckets = FlexPoolDefaults.numBuckets;
      // Animation pool: up to numBuckets items in each bucket, across six doubling sizes from 128
      // KB to 4 MB. The pool has a 4 MB minimum and a numBuckets × 4 MB maximum; for example,
      // numBuckets 4 gives 16 MB.
      int maxSize = numBuckets * 4 * 1024 * 1024;
      SparseIntArray maxSizes = new SparseIntArray();
      for (int size = 128 * 1024; size <= 1024 * 1024 * 4; size *= 2) {
          maxSizes.put(size, numBuckets);
      }

    animationPoolParams =
        new PoolParams(
            1024 * 1024 * 4,
            maxSize,
            maxSizes,
            FlexPoolDefaults.numBuckets);

    poolFactory = PoolFactory.getInstance();

      SparseIntArray maxSmallBitmapSizes = new SparseIntArray();
    final int smallMaxBucketLength = 5;
    // Encoded-image buckets hold five items each for the sizes from 1 KB to 128 KB, and two each
    // at 256 KB, 512 KB and 1 MB.
    maxSmallBitmapSizes.put(1024, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 2, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 4, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 8, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 16, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 32, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 64, smallMaxBucketLength);
    maxSmallBitmapSizes.put(1024 * 128, smallMaxBucketLength);

      final int smallMaxPoolLength = 2;
    maxSmallBitmapSizes.put(1024 * 256, smallMaxPoolLength);
    maxSmallBitmapSizes.put(1024 * 512, smallMaxPoolLength);
    maxSmallBitmapSizes.put(1024 * 1024, smallMaxPoolLength);

    // Encoded pool minimum by heap limit: 3 MB below 16 MB, 6 MB below 32 MB, otherwise 12 MB. The
    // heap value is clamped to Integer.MAX_VALUE before the int cast.
    final int maxSmallBitmapLength = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
    final int minSmallBitmapSize;
    if (maxSmallBitmapLength < 1024 * 1024 * 16) {
      minSmallBitmapSize = 1024 * 1024 * 3;
    } else if (maxSmallBitmapLength < 1024 * 1024 * 32) {
      minSmallBitmapSize = 1024 * 1024 * 6;
    } else {
      minSmallBitmapSize = 1024 * 1024 * 12;
    }

    final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
    final int maxSmallBitmapSize;
    // Encoded pool maximum: half the heap limit below 16 MB, otherwise three quarters; for
    // example, a 256 MB heap gives 192 MB.
    if (maxMemory < 1024 * 1024 * 16) {
      maxSmallBitmapSize = maxMemory / 2;
    } else {
      maxSmallBitmapSize = (maxMemory / 4) * 3;
    }
    encodedPoolParams =
        new PoolParams(
            minSmallBitmapSize, maxSmallBitmapSize,
            maxSmallBitmapSizes /* bucketSizes */,
            -1);
    encodedTrimRegistry = NoOpMemoryTrimmableRegistry.getInstance();

      SparseIntArray maxSmallBitmapSmallSizes = new SparseIntArray();
    final int maxNumSmallSmallBitmaps = 5;
    maxSmallBitmapSmallSizes.put(1024 * 16, maxNumSmallSmallBitmaps);

    // Small-bitmap pool: an 80 KB minimum, a 1 MB maximum and a single 16 KB bucket holding up to
    // five items.
    smallBitmapPoolParams =
        new PoolParams(
            5 * 1024 * 16,
            1024 * 1024,
            maxSmallBitmapSmallSizes,
            -1);

    smallBitmapTrimRegistry = NoOpMemoryTrimmableRegistry.getInstance();
    cacheKeyPrefix = "legacy";
    maxBitmapSize = 1024 * 1024 * 4;

    AppUtils.ensureInstance();
  }
}
