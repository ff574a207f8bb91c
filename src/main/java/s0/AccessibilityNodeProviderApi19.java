package s0;

/**
 * Stand-in for androidx core's AccessibilityNodeProviderCompat implementation (a library internal that only the bundled library copies reach): only the members they call.
 */
public class AccessibilityNodeProviderApi19 {
    public final Object mCompat;

    public AccessibilityNodeProviderApi19(Object compat) {
        this.mCompat = compat;
    }
}
