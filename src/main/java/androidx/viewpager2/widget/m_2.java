package androidx.viewpager2.widget;

import android.content.Context;

import app.holder.RecyclerView;

/**
 * Stand-in for ViewPager2's inner RecyclerView (a library internal that only DispatchRunnable's
 * copy reaches).
 */
public class m_2 extends RecyclerView {
    public m_2(Context context) {
        super(context);
    }
}
