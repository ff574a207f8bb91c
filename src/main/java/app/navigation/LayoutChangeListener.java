package app.navigation;

import android.view.ViewTreeObserver;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Counts the layout passes of the fragment container; the first pass after it is attached
 * refits the navigation bar title to the laid-out bar.
 */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseActivity activity;
    public boolean layoutPending;
    public int layoutCount;

    public LayoutChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (layoutCount++ == 0 && !layoutPending) {
            layoutPending = true;
            activity.updateNavigationBarTitleText();
        }
    }
}
