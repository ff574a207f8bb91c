package r0;

import androidx.core.graphics.Insets;

/**
 * Stand-in for androidx core's WindowInsetsCompat.Impl (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class k1_2 {
    /** Whether the insets are consumed. */
    public abstract boolean n();

    /** The insets with the system-window insets consumed. */
    public abstract o1 c();

    /** The system-window insets. */
    public abstract Insets k();

    /** The insets of the given types. */
    public abstract Insets f(int typeMask);
}
