package s0;

/**
 * Stand-in for androidx core's AccessibilityNodeProviderCompat implementation (a library internal that only the bundled library copies reach): only the members they call.
 */
public class g_2 {
    public final Object a;

    public g_2(Object compat) {
        this.a = compat;
    }
}
