package androidx.appcompat.widget;

/**
 * Stand-in for AppCompat's ActionMenuView.OnMenuItemClickListener (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface n_2 {
}
