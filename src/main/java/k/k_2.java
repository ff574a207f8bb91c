package k;

/**
 * Stand-in for AppCompat's MenuBuilder (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class k_2 {
    /** The root menu of this menu. */
    public abstract k_2 k();

    /** Closes the menu. */
    public abstract void c(boolean allMenusAreClosing);
}
