package androidx.appcompat.widget;

import android.view.View;

/**
 * View binding of the shared selector layouts (shared_selector_fragment and its grid variant):
 * f root, g additional component panel, h filter edit text, i list or grid, j list title, k
 * progress, l search panel, m title. The contact selectors read the same views as
 * buttonsContainer, searchText, list, progressBar and titleView.
 */
public final class SelectorFragmentBinding {
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;

    public final Object buttonsContainer;
    public final Object searchText;
    public final Object list;
    public final Object progressBar;
    public final Object titleView;

    public SelectorFragmentBinding(View root, View panel, View filter, View list, View listTitle, View progress, View title) {
        this(root, panel, filter, list, listTitle, progress, null, title);
    }

    public SelectorFragmentBinding(View root, View panel, View filter, View list, View listTitle, View progress, View searchPanel, View title) {
        this.f = root;
        this.g = panel;
        this.h = filter;
        this.i = list;
        this.j = listTitle;
        this.k = progress;
        this.l = searchPanel;
        this.m = title;
        this.buttonsContainer = panel;
        this.searchText = filter;
        this.list = list;
        this.progressBar = progress;
        this.titleView = title;
    }
}
