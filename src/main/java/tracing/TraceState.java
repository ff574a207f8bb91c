package tracing;

import androidx.tracing.Trace;

/**
 * Whether app tracing is on.
 */
public final class TraceState {

    private TraceState() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
