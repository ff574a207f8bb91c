package k;

import android.os.Handler;

import java.util.List;

/**
 * Stand-in for AppCompat's CascadingMenuPopup (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class e_2 {
    public Handler k_3;
    /** The showing menus, as {@link d} entries. */
    public List<Object> m;
}
