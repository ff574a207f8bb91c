package app.viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Insets requests of the bundled copies, through androidx's ViewCompat.
 */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    public static void requestApplyInsets(View view) {
        if (view != null) {
            ViewCompat.requestApplyInsets(view);
        }
    }
}
