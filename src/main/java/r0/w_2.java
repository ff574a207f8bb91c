package r0;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx core's WindowInsetsControllerCompat implementation from API 30 (a library internal that only the bundled library copies reach): only the members they call.
 */
public class w_2 {
    public View m;
    public WindowInsetsController n;

    public w_2(View view) {
        this.m = view;
    }
}
