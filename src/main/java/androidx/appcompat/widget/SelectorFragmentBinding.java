package androidx.appcompat.widget;

import android.view.View;

/**
 * View binding of the shared selector layouts (shared_selector_fragment and its grid variant):
 * rootView, additionalComponentPanel, filterEditText, list (list or grid), listTitle, progress,
 * searchPanel and title.
 */
public final class SelectorFragmentBinding {
    public final Object rootView;
    public final Object additionalComponentPanel;
    public final Object filterEditText;
    public final Object list;
    public final Object listTitle;
    public final Object progress;
    public final Object searchPanel;
    public final Object title;

    public SelectorFragmentBinding(View root, View panel, View filter, View list, View listTitle, View progress, View title) {
        this(root, panel, filter, list, listTitle, progress, null, title);
    }

    public SelectorFragmentBinding(View root, View panel, View filter, View list, View listTitle, View progress, View searchPanel, View title) {
        this.rootView = root;
        this.additionalComponentPanel = panel;
        this.filterEditText = filter;
        this.list = list;
        this.listTitle = listTitle;
        this.progress = progress;
        this.searchPanel = searchPanel;
        this.title = title;
    }
}
