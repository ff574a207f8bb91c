package g4;

/**
 * Stand-in for Fresco's CloseableReference (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public abstract class b_2 {
    /** cloneOrNull */
    public static b_2 g(b_2 reference) {
        return reference == null ? null : reference.cloneOrNull();
    }

    /** closeSafely */
    public static void h(b_2 reference) {
        if (reference != null) {
            reference.close();
        }
    }

    public abstract b_2 cloneOrNull();

    public abstract void close();

    /** The referenced value. */
    public abstract Object j();
}
