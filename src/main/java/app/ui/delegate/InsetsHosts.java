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

    /** CoordinatorLayout: s is its last insets, t whether it draws the status bar background. */
    public abstract static class Coordinator extends CoordinatorLayout {
        public WindowInsetsCompat s;
        public boolean t;

        public Coordinator(Context context) {
            super(context);
        }
    }

    /** AppBarLayout: l is its last insets, A its status bar foreground. */
    public abstract static class AppBar extends AppBarLayout {
        public WindowInsetsCompat l;
        public Drawable A;

        public AppBar(Context context) {
            super(context);
        }

        public int getTopInset() {
            return l != null ? l.getSystemWindowInsetTop() : 0;
        }
    }

    /** CollapsingToolbarLayout: F is its last insets. */
    public abstract static class CollapsingToolbar extends CollapsingToolbarLayout {
        public WindowInsetsCompat F;

        public CollapsingToolbar(Context context) {
            super(context);
        }
    }

    /** ScrimInsetsFrameLayout: g is its insets, c its inset foreground, e() onInsetsChanged. */
    public abstract static class ScrimInsets extends ScrimInsetsFrameLayout {
        public Rect g;
        public Drawable c;

        public ScrimInsets(Context context) {
            super(context);
        }

        public abstract void e(WindowInsetsCompat insets);
    }

    /** NavigationRailView: m, n and o override whether the top, bottom and start insets pad it. */
    public abstract static class NavigationRail extends NavigationRailView {
        public Boolean m;
        public Boolean n;
        public Boolean o;

        public NavigationRail(Context context) {
            super(context);
        }
    }
}
