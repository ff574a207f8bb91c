package r0;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx core's WindowInsetsControllerCompat implementation from API 30 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class Impl30 {
    public View mView;
    public WindowInsetsController mInsetsController;

    public Impl30(View view) {
        this.mView = view;
    }
}
