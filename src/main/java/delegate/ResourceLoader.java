package delegate;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;

/**
 * Writes a decoded resource to its cache and tells the listener (SwitchRunnable 2).
 */
public class ResourceLoader {
    public Listener delegate;

    public void load(CacheKey key, CloseableReference<?> reference) {
    }

    public interface Listener {
        void onSuccess(CacheKey key, CloseableReference<?> reference);
    }
}
