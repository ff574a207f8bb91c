package androidx.appcompat.widget;

/**
 * Stand-in for an AppCompat widget callback interface (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface u0_2 {
}
