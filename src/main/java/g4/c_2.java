package g4;

/**
 * Stand-in for Fresco's ResourceReleaser (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface c_2 {
    /** Releases the value. */
    void c(Object value);
}
