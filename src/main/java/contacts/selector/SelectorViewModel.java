/*
 * Holds the selector state read by the adapter, observers and watchers. Delete icons start hidden,
 * loading starts true and the search query starts empty.
 */
package contacts.selector;

import androidx.lifecycle.MutableLiveData;

import app.fragment.ViewModelFragment;

public class SelectorViewModel extends ViewModelFragment.FragmentViewModel {

    public final MutableLiveData<Boolean> deleteIconVisible = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.TRUE);
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");

}
