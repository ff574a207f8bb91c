package app.viewcompat;

import androidx.core.view.WindowInsetsCompat;

import r0.o1;

/**
 * Window insets as the bundled insets listeners (MultiHolder, BottomSheetInsetsCallback) read
 * them; an r0.o1 so that Material's listener interface takes it.
 */
public class WindowInsetsWrapper extends o1 {
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsetsCompat insets) {
        impl = new WindowInsetsImpl(insets);
    }

    public int getInsetLeft() {
        return impl.insets.getSystemWindowInsetLeft();
    }

    public int getInsetTop() {
        return impl.insets.getSystemWindowInsetTop();
    }

    public int getInsetRight() {
        return impl.insets.getSystemWindowInsetRight();
    }

    public int getInsetBottom() {
        return impl.insets.getSystemWindowInsetBottom();
    }

    public int systemWindowInsetBottom() {
        return getInsetBottom();
    }

    public WindowInsetsWrapper replaceInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsWrapper(impl.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
