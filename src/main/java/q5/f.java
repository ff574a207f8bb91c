package q5;

import com.facebook.common.references.CloseableReference;

/**
 * Stand-in for an entry of Fresco's ValueDescriptor-sized cache (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public class f {
    /** The value reference. */
    public CloseableReference<?> b;
}
