/*
 * Holds the LiveData shared by the applications selector classes; emptyVisible starts FALSE, while
 * selectable and multiSelect start TRUE.
 */
package app.applications.ui;

import androidx.lifecycle.MutableLiveData;

import app.fragment.ViewModelFragment;

public class SelectorViewModel extends ViewModelFragment.FragmentViewModel {

    /**
     * When TRUE, cells show delete icons and a tap opens the package.
     */
    public final MutableLiveData emptyVisible;
    public final MutableLiveData multiSelect;
    public final MutableLiveData query;
    public final MutableLiveData selectable;

    public SelectorViewModel() {
        this.emptyVisible = new MutableLiveData(Boolean.FALSE);
        this.selectable = new MutableLiveData(Boolean.TRUE);
        this.multiSelect = new MutableLiveData(Boolean.TRUE);
        this.query = new MutableLiveData("");
    }

}
