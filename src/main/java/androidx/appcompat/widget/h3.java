package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the menu item click listener of AppCompat's Toolbar (a library internal that only the bundled library copies reach): only the members they call. c is the toolbar, L its menu host and h the menu providers of that host.
 */
public abstract class h3 {
    public h3 c;
    public h3 L;
    public CopyOnWriteArrayList<Object> h;
}
