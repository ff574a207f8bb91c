package k;

import android.os.Handler;

import java.util.List;

/**
 * Stand-in for AppCompat's CascadingMenuPopup (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class CascadingMenuPopup {
    public Handler mSubMenuHoverHandler;
    /** The showing menus, as {@link CascadingMenuInfo} entries. */
    public List<Object> mShowingMenus;
}
