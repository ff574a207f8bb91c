package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the menu item click listener of AppCompat's Toolbar (a library internal that only the bundled library copies reach): only the members they call. toolbar is the toolbar, mMenuHostHelper its menu host and mMenuProviders the menu providers of that host.
 */
public abstract class h3 {
    public h3 toolbar;
    public h3 mMenuHostHelper;
    public CopyOnWriteArrayList<Object> mMenuProviders;
}
