package androidx.appcompat.widget;

import android.view.MenuItem;

import k.k_2;
import k.m_2;

/**
 * Stand-in for AppCompat's MenuItemHoverListener (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface z1 {
    void d(k_2 menu, m_2 item);

    void f(k_2 menu, MenuItem item);
}
