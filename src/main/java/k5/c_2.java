package k5;

/**
 * Stand-in for Fresco's ImageFormat (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public final class c_2 {
    /** The unknown format. */
    public static final c_2 c = new c_2();
}
