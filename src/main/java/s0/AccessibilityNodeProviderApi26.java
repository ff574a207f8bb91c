package s0;

/**
 * Stand-in for androidx core's AccessibilityNodeProviderCompat implementation from API 26 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class AccessibilityNodeProviderApi26 extends AccessibilityNodeProviderApi19 {
    public AccessibilityNodeProviderApi26(Object compat) {
        super(compat);
    }
}
