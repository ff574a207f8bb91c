package viewcompat;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx core ViewCompat's view registry (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public final class ViewCompatState {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
