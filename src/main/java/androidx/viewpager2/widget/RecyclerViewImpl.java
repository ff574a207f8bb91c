package androidx.viewpager2.widget;

import android.content.Context;

import app.holder.RecyclerView;

/**
 * Stand-in for ViewPager2's inner RecyclerView (a library internal that only DispatchRunnable's
 * copy reaches).
 */
public class RecyclerViewImpl extends RecyclerView {
    public RecyclerViewImpl(Context context) {
        super(context);
    }
}
