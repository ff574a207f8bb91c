/*
 * Holds one WindowInsetsCompat twice: as its superclass copy and through impl, which every getter
 * reads. The getters report system window insets in pixels, and replaceInsets returns a new
 * wrapper.
 */
package app.viewcompat;

import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets as the bundled insets listeners (MultiHolder, BottomSheetInsetsCallback) read
 * them; a WindowInsetsCompat so that Material's listener interface takes it.
 */
public class WindowInsetsWrapper extends WindowInsetsCompat {
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsetsCompat insets) {
        // The superclass copy lets this object go wherever a WindowInsetsCompat is expected.
        super(insets);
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
        // replaceInsets(0, 24, 0, 0) gives a wrapper whose getInsetTop is 24 and whose other
        // getters return 0; this wrapper keeps its own values.
        return new WindowInsetsWrapper(impl.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
