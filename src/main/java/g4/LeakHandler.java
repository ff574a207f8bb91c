package g4;

import com.facebook.common.references.SharedReference;

/**
 * Stand-in for Fresco's CloseableReference.LeakHandler (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public interface LeakHandler {
    void reportLeak(SharedReference<?> reference, Throwable stacktrace);
}
