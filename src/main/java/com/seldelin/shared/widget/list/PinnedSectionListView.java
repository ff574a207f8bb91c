package com.seldelin.shared.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose section header stays pinned at the top (ActionRunnable's default kind refreshes
 * it; no layout of this app uses it).
 */
public class PinnedSectionListView extends ListView {
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshPinnedSection() {
        invalidate();
    }
}
