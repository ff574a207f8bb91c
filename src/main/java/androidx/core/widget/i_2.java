package androidx.core.widget;

/**
 * Stand-in for an androidx core widget callback interface (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public interface i_2 {
}
