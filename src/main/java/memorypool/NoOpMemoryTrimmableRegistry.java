/*
 * Supplies one shared, lazily created object that implements the memory-trim registry and
 * scroll-callback interfaces. Its onScrollLimit and onScrollProgress bodies are empty, so scroll
 * events reaching it are ignored. getInstance is synchronized, so concurrent first calls create
 * only one instance.
 */
package memorypool;

import paging.ScrollCallback;
import scroll.ScrollListener;

public final class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry, ScrollCallback, ScrollListener {
  public static NoOpMemoryTrimmableRegistry instance = null;

  public synchronized static NoOpMemoryTrimmableRegistry getInstance() {
    if (instance == null) {
      instance = new NoOpMemoryTrimmableRegistry();
    }

    return instance;
  }

  @Override
  public void onScrollLimit(int keepRangeMin, int keepRangeMax, int trimRangeMax, boolean leftLimitTrimmed) {

  }

  @Override
  public void onScrollProgress(int keepRangeMin, int keepRangeMax, int trimRangeMax, int scrollPosition) {

  }
}
