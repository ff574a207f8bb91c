package r0;

/**
 * Stand-in for androidx core's ViewCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class n0_2 {
    public static Object a;
}
