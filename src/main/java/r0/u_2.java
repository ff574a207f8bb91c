package r0;

import android.view.View;

/**
 * Stand-in for androidx core's WindowInsetsControllerCompat implementation before API 30 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class u_2 {
    public final View a;

    public u_2(View view) {
        this.a = view;
    }
}
