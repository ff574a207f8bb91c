package k;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The delayed hover action of AppCompat's CascadingMenuPopup (a library internal that only the
 * bundled copies reach): it closes the submenu that follows the hovered one.
 */
public final class HoverRunnable implements Runnable {
    public final Object listener;
    public final CascadingMenuInfo next;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int flags;

    public HoverRunnable(Object listener, CascadingMenuInfo next, MenuItem item, MenuBuilder menu, int flags) {
        this.listener = listener;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
