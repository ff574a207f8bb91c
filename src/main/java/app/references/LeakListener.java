package app.references;

/**
 * Hears of a reference finalized without being closed (Fresco's LeakHandler).
 */
public interface LeakListener {
    void reportLeak(TrackedReference reference, Throwable stackTrace);
}
