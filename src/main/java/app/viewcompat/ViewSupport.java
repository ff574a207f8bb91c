/*
 * Thin static wrappers over ViewCompat: each unwraps a WindowInsetsWrapper to its
 * WindowInsetsCompat and wraps the result again.
 */
package app.viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * View animation and insets dispatch of the bundled copies, through androidx's ViewCompat.
 */
public final class ViewSupport {
    private ViewSupport() {
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view);
    }

    public static WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        // Always returns a new wrapper around what ViewCompat returns, never the argument itself.
        return new WindowInsetsWrapper(ViewCompat.onApplyWindowInsets(view, insets.impl.insets));
    }

    public static WindowInsetsWrapper dispatchApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        // Unlike onApplyWindowInsets, this also passes the insets down to the view's children.
        return new WindowInsetsWrapper(ViewCompat.dispatchApplyWindowInsets(view, insets.impl.insets));
    }
}
