package r0;

import android.view.View;

/**
 * Stand-in for androidx core's OnApplyWindowInsetsListener (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface o_2 {
    o1 c(View view, o1 insets);
}
