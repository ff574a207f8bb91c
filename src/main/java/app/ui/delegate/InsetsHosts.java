package app.ui.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.navigationrail.NavigationRailView;

import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-ins for the views whose window-insets listeners TypedDelegate copies (types 14, 18, 19,
 * the default type and the NavigationRailView padding listener). The real views keep this state
 * private; each stand-in carries the fields the copies read and write.
 */
public final class InsetsHosts {

    /** CoordinatorLayout: its last insets, and whether it draws the status bar background. */
    public abstract static class Coordinator extends CoordinatorLayout {
        public WindowInsetsCompat lastInsets;
        public boolean drawStatusBarBackground;

        public Coordinator(Context context) {
            super(context);
        }
    }

    /** AppBarLayout: its last insets and its status bar foreground. */
    public abstract static class AppBar extends AppBarLayout {
        public WindowInsetsCompat lastInsets;
        public Drawable statusBarForeground;

        public AppBar(Context context) {
            super(context);
        }

        public int getTopInset() {
            return lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
        }
    }

    /** CollapsingToolbarLayout: its last insets. */
    public abstract static class CollapsingToolbar extends CollapsingToolbarLayout {
        public WindowInsetsCompat lastInsets;

        public CollapsingToolbar(Context context) {
            super(context);
        }
    }

    /** ScrimInsetsFrameLayout: its insets, its inset foreground, and onInsetsChanged. */
    public abstract static class ScrimInsets extends ScrimInsetsFrameLayout {
        public Rect insets;
        public Drawable insetForeground;

        public ScrimInsets(Context context) {
            super(context);
        }

        public abstract void onInsetsChanged(WindowInsetsCompat insets);
    }

    /** NavigationRailView: whether the top, bottom and start insets pad it (null: as it fits system windows). */
    public abstract static class NavigationRail extends NavigationRailView {
        public Boolean paddingTopSystemWindowInsets;
        public Boolean paddingBottomSystemWindowInsets;
        public Boolean paddingStartSystemWindowInsets;

        public NavigationRail(Context context) {
            super(context);
        }
    }
}
