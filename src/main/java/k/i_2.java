package k;

import android.view.MenuItem;

/**
 * Stand-in for AppCompat's MenuBuilder.Callback (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface i_2 {
    void i(k_2 menu);

    boolean f(k_2 menu, MenuItem item);
}
