package k5;

/**
 * Stand-in for Fresco's DefaultImageFormats (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class b_2 {
    public static final c_2 a = new c_2();
    public static final c_2 c = new c_2();
    public static final c_2 j = new c_2();
    public static final c_2 m = new c_2();
}
