package k;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class CascadingMenuInfo {
    public MenuBuilder menu;
}
