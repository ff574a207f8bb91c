package r0;

/**
 * Stand-in for androidx core's ContentInfoCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class g_2 {
    public final d a;

    public g_2(d compat) {
        this.a = compat;
    }
}
