package androidx.coordinatorlayout.widget;

import android.view.ViewGroup;

/**
 * Stand-in for CoordinatorLayout.LayoutParams (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public class c_2 extends ViewGroup.MarginLayoutParams {
    /** The behavior. */
    public Object a;

    public c_2(int width, int height) {
        super(width, height);
    }
}
