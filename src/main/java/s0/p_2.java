package s0;

import android.view.View;

/**
 * Stand-in for androidx core's AccessibilityViewCommand (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface p_2 {
    boolean e(View view);
}
