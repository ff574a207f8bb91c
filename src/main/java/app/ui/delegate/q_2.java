package app.ui.delegate;

/**
 * Stand-in for Fresco's ValueDescriptor (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface q_2 {
    /** The size in bytes of the value. */
    int i(Object value);
}
