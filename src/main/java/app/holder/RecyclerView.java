package app.holder;

import android.content.Context;

import androidx.recyclerview.widget.n0_2;

/**
 * Stand-in for the RecyclerView internals DispatchRunnable's copy reads (a library internal that
 * the app never reaches): whether layout is suppressed, and the layout manager.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public boolean layoutSuppressed;
    public n0_2 layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }
}
