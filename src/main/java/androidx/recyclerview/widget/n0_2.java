package androidx.recyclerview.widget;

import android.view.View;

/**
 * Layout manager as read by the scroll math in nativecode/AppUtils.kt: getChildCount() is the
 * child count and getPosition(view) the adapter position of a child.
 */
public abstract class n0_2 {
    public abstract int getChildCount();

    /** Smooth-scrolls the view to the position (DispatchRunnable 1 and 2). */
    public void smoothScrollToPosition(RecyclerView view, int position) {
        view.smoothScrollToPosition(position);
    }

    public static int getPosition(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }
}
