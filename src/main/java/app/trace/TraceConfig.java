package app.trace;

/**
 * The trace level StartupTask 0 reads.
 */
public final class TraceConfig {
    public static int level;

    private TraceConfig() {
    }
}
