package g4;

/**
 * Stand-in for Fresco's SharedReference (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public abstract class d {
    /** The shared value. */
    public abstract Object a();
}
