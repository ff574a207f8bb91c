package androidx.recyclerview.widget;

import android.view.View;

/**
 * Layout manager as read by the scroll math in nativecode/AppUtils.kt: v() is the child count and
 * H(view) the adapter position of a child.
 */
public abstract class n0_2 {
    public abstract int v();

    /** Smooth-scrolls the view to the position (DispatchRunnable 1 and 2). */
    public void z0(RecyclerView view, int position) {
        view.smoothScrollToPosition(position);
    }

    public static int H(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }
}
