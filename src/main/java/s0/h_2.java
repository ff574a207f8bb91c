package s0;

/**
 * Stand-in for androidx core's AccessibilityNodeProviderCompat implementation from API 26 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class h_2 extends g_2 {
    public h_2(Object compat) {
        super(compat);
    }
}
