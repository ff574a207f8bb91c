package app.viewcompat;

import android.view.View;

/**
 * Applies window insets to a view and returns what is left (ViewCompat's
 * OnApplyWindowInsetsListener for the bundled copies).
 */
public interface InsetsListener {
    WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets);
}
