package app.applications.ui;

import androidx.lifecycle.y_2;

import app.fragment.ViewModelFragment;

public abstract class SelectorViewModel extends ViewModelFragment.FragmentViewModel {

    public final y_2 emptyVisible;
    public final y_2 multiSelect;
    public final y_2 query;
    public final y_2 selectable;

    /**
     * Starting values: the empty view is hidden, items are selectable, multi-select is on, and the
     * query is empty.
     */
    public SelectorViewModel() {
        this.emptyVisible = new y_2(Boolean.FALSE);
        this.selectable = new y_2(Boolean.TRUE);
        this.multiSelect = new y_2(Boolean.TRUE);
        this.query = new y_2("");
    }

}
