package k;

/**
 * Stand-in for AppCompat's MenuPresenter.Callback (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface v_2 {
    void a(k_2 menu, boolean allMenusAreClosing);

    boolean e(k_2 menu);
}
