package r0;

import android.view.View;

/**
 * Stand-in for androidx core's WindowInsetsControllerCompat implementation before API 30 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class Impl20 {
    public final View mView;

    public Impl20(View view) {
        this.mView = view;
    }
}
