package viewcompat;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx core ViewCompat's animator registry (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public final class ViewHelper {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
