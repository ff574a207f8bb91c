/*
 * Pushes each edit of the search field, with diacritics removed, into the fragment's
 * SelectorViewModel.query; a type 0 SelectorStateObserver on that LiveData restarts the loader.
 * Nothing happens once the weakly held fragment is gone or detached.
 */
package app.applications.ui;

import android.text.Editable;

import app.fragment.ViewModelFragment;

import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;

import app.text.StringUtils;

import app.ui.WeakTextWatcher;

public final class SearchTextWatcher extends WeakTextWatcher {

    public SearchTextWatcher(ViewModelFragment fragment) {
        super(fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SharedApplicationsSelectorFragment fragment = (SharedApplicationsSelectorFragment) ownerRef.get();
        if (fragment != null && fragment.isAdded()) {
            SelectorViewModel viewModel = (SelectorViewModel) fragment.viewModel;
            String query = StringUtils.removeDiacritics(editable.toString());
            viewModel.query.setValue(query);
        }
    }
}
