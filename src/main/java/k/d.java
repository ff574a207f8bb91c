package k;

/**
 * Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class d {
    public k_2 b;
}
